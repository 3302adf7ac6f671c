/*
 * Compares two annotation-driven form validators. Each form is a ContextWrapper whose annotated
 * view fields are found by Validator.with. The listener receives an error flag and a map from each
 * view to its message, where an empty string marks a valid field. The v1 validator uses fixed
 * messages. The v2 validator takes messages from nested annotations, and its retriever returns
 * text for the view with id 7 from outside the view.
 */
package com.syrelia.mode;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrelia.mode.libs.v1.validation.Validate;
import com.syrelia.mode.libs.v1.validation.Validator;
import com.syrelia.mode.libs.v2.validation.Validate.MinLength;
import com.syrelia.mode.libs.v2.validation.Validate.Required;
import com.syrelia.mode.libs.v2.validation.Validate.Type;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class ValidationTest extends AppTest {

    /**
     * Every field is created in the constructor, so the validator always finds non-null views.
     */
    static class Form extends ContextWrapper {
        @Validate EditText name;
        @Validate(type = Validate.Type.EMAIL) EditText email;
        @Validate(type = Validate.Type.PASSWORD, minLength = 6) EditText password;
        /**
         * The confirmation is compared with the password field's text.
         */
        @Validate(confirmPassword = true) EditText confirm;
        /**
         * Marked optional, so an empty value is accepted, but a non-empty value must still be an
         * e-mail address.
         */
        @Validate(type = Validate.Type.EMAIL, required = false) EditText backup;

        Form(Context base) {
            super(base);
            name = new EditText(base);
            email = new EditText(base);
            password = new EditText(base);
            confirm = new EditText(base);
            backup = new EditText(base);
        }
    }

    static class Form2 extends ContextWrapper {
        @com.syrelia.mode.libs.v2.validation.Validate(required = @Required(error = "Name?")) EditText name;
        @com.syrelia.mode.libs.v2.validation.Validate(type = @Type(Type.Types.EMAIL)) EditText email;
        @com.syrelia.mode.libs.v2.validation.Validate(minLength = @MinLength(value = 4, error = "Min %1$s")) TextView code;
        @com.syrelia.mode.libs.v2.validation.Validate(required = @Required(false), type = @Type(Type.Types.EMAIL)) TextView mail;

        Form2(Context base) {
            super(base);
            name = new EditText(base);
            email = new EditText(base);
            code = new TextView(base);
            // The retriever below recognizes id 7.
            code.setId(7);
            mail = new TextView(base);
        }
    }

    @Test
    public void v1ReportsTheFirstBrokenRuleOfEachField() {
        Form form = new Form(RuntimeEnvironment.getApplication());
        // One array slot each for the error flag and the message map, because the lambda cannot
        // assign local variables.
        Object[] result = new Object[2];
        Validator validator = Validator.with(form).setListener((error, messages) -> {
            result[0] = error;
            result[1] = messages;
        });
        // The validator rejects this address, as the assertion below shows.
        form.email.setText("me@shop");
        // Three characters breaks the six-character minimum, and the confirmation "abd" differs
        // from "abc".
        form.password.setText("abc");
        form.confirm.setText("abd");
        validator.validate();
        // An unchecked cast, since the listener passes the map as an Object here.
        Map<View, String> messages = (Map<View, String>) result[1];
        assertEquals(true, result[0]);
        assertEquals("This field is required", messages.get(form.name));
        assertEquals("Invalid e-mail address", messages.get(form.email));
        assertEquals("At least 6 characters", messages.get(form.password));
        assertEquals("Passwords do not match", messages.get(form.confirm));
        // Only the first broken rule per field is reported; the empty optional field gets "".
        assertEquals("", messages.get(form.backup));

        form.name.setText("Rana");
        form.email.setText("rana@shop.com");
        form.password.setText("secret1");
        form.confirm.setText("secret1");
        validator.validate();
        assertEquals(false, result[0]);
        // Once all rules pass, every field's message is the empty string.
        assertEquals(Collections.singleton(""), new HashSet<>(((Map<View, String>) result[1]).values()));
    }

    @Test
    public void v2ReportsTheAnnotationsMessagesAndReadsOtherViewsThroughTheRetriever() {
        Form2 form = new Form2(RuntimeEnvironment.getApplication());
        // A one-element array lets the test change what the retriever returns without touching the
        // TextView.
        String[] code = {"12"};
        Object[] result = new Object[2];
        com.syrelia.mode.libs.v2.validation.Validator validator = com.syrelia.mode.libs.v2.validation.Validator.with(form)
                .setRetriever(new com.syrelia.mode.libs.v2.validation.Validator.ValidatorDataRetriever() {
                    public String getTextByFieldId(int id) {
                        // Only id 7 gets text from here; every other id gets null.
                        return id == 7 ? code[0] : null;
                    }

                    public String getMessageByFieldId(int id) {
                        // Returning null here leaves the annotations' own messages in place, as
                        // the asserts below show.
                        return null;
                    }
                })
                .setListener((error, messages) -> {
                    result[0] = error;
                    result[1] = messages;
                });
        form.email.setText("rana@");
        validator.validate();
        Map<View, String> messages = (Map<View, String>) result[1];
        assertEquals(true, result[0]);
        // The message comes from the Required annotation's error text.
        assertEquals("Name?", messages.get(form.name));
        assertEquals("Invalid input type", messages.get(form.email));
        // "Min %1$s" is filled with the length 4; the retrieved "12" has only two characters.
        assertEquals("Min 4", messages.get(form.code));
        // The optional e-mail field is empty, so it gets no message.
        assertEquals("", messages.get(form.mail));

        form.name.setText("Rana");
        // Mixed case and a multi-part domain are accepted as an e-mail address.
        form.email.setText("Rana.K@Shop.co.uk");
        // This changes only what the retriever returns; the code view's own text stays unset.
        code[0] = "1234";
        validator.validate();
        assertEquals(false, result[0]);
        assertEquals(Collections.singleton(""), new HashSet<>(((Map<View, String>) result[1]).values()));
    }
}
