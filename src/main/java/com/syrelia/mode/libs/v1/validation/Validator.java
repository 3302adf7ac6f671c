/*
 * Checks form input by reflecting over the @Validate fields of a fragment or context, reading each
 * one's text and recording one message per view. After with(), setListener() and optionally
 * setRetriever(), validate() runs one pass: EditText fields give their own text, and other views
 * ask the retriever by view id. An empty string in the message map marks a view that passed, and
 * the listener gets the map with a flag telling whether any check failed.
 */
package com.syrelia.mode.libs.v1.validation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syrelia.mode.R;
import com.syrelia.mode.libs.v1.validation.Validate.Type;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.regex.Pattern;

public class Validator {

    private Fragment fragment;
    private Context context;

    private OnValidationListener listener;

    /**
     * Without it, annotated views that are not EditText read as null text.
     */
    private ValidatorDataRetriever retriever;

    private Validator() {

    }

    public static Validator with(Context context) {
        Validator validator = new Validator();
        validator.context = context;
        return validator;
    }

    /**
     * The context is taken now, so the fragment should already be attached; otherwise getContext()
     * returns null.
     */
    public static Validator with(Fragment fragment) {
        Validator validator = new Validator();
        validator.fragment = fragment;
        validator.context = fragment.getContext();
        return validator;
    }

    public Validator setListener(OnValidationListener listener) {
        this.listener = listener;
        return this;
    }

    public Validator setRetriever(ValidatorDataRetriever retriever) {
        this.retriever = retriever;
        return this;
    }

    public void validate() {
        // getDeclaredFields() sees only fields declared on that exact class, not inherited ones.
        Class<?> c = fragment != null ? fragment.getClass() : context.getClass();
        boolean errorFound = false;
        String password = null, confirmPassword = null;
        View confirmPasswordView = null;
        HashMap<View, String> messages = new HashMap<>();
        for (Field field : c.getDeclaredFields()) {
            Validate validate = field.getAnnotation(Validate.class);
            if (validate != null) {
                boolean required = validate.required();
                boolean confirm = validate.confirmPassword();
                int minLength = validate.minLength();
                Type type = validate.type();

                try {
                    field.setAccessible(true);

                    Class<?> fieldType = field.getType();

                    String text = null;
                    // Every annotated field must hold a View, because its value is cast here and
                    // serves as the message key.
                    View v = (View) field.get(fragment != null ? fragment : context);
                    if (EditText.class.isAssignableFrom(fieldType)) {
                        EditText editText = (EditText) field.get(fragment != null ? fragment : context);
                        text = editText.getText() != null ? editText.getText().toString() : null;
                    } else if (retriever != null) {
                        text = retriever.getTextByFieldId(v.getId());
                    }

                    if (confirm) {
                        confirmPassword = text;
                        confirmPasswordView = v;
                    }

                    // password ends up holding the text of the last PASSWORD field visited.
                    if (type == Type.PASSWORD) {
                        password = text;
                    }

                    // Only the first failing check sets the message, and minLength applies even
                    // when required is false: with minLength 6, both an empty field and "abc" get
                    // the min-characters message.
                    if (minLength > 0 && (TextUtils.isEmpty(text) || text.length() < minLength)) {
                        errorFound = true;
                        messages.put(v, context.getString(R.string.validator_min_characters, String.valueOf(minLength)));
                    } else if (required && TextUtils.isEmpty(text)) {
                        errorFound = true;
                        messages.put(v, context.getString(R.string.validator_field_required));
                    } else if (type == Type.EMAIL && !TextUtils.isEmpty(text) && !isEmailValid(text)) {
                        errorFound = true;
                        messages.put(v, context.getString(R.string.validator_invalid_email));
                    } else {
                        //mark as done
                        messages.put(v, "");
                    }
                } catch (IllegalAccessException e) {
                    // A field that cannot be read gets no entry in messages.
                    e.printStackTrace();
                }
            }
        }

        // Runs after the scan because the password field may be visited later; a mismatch or a
        // missing password overrides the confirmation view's earlier message, while empty
        // confirmation text keeps it.
        if (!TextUtils.isEmpty(confirmPassword) && confirmPasswordView != null) {
            if (TextUtils.isEmpty(password) || !confirmPassword.equals(password)) {
                errorFound = true;
                messages.put(confirmPasswordView, context.getString(R.string.validator_confirm_password));
            } else if(!messages.containsKey(confirmPasswordView)){
                messages.put(confirmPasswordView, "");
            }
        }

        if (listener != null) {
            listener.onValidationCompleted(errorFound, messages);
        }
    }

    public static boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        return pattern.matcher(email).matches();
    }

    public interface OnValidationListener {

        void onValidationCompleted(boolean errorFound, HashMap<View, String> messages);

    }

    public interface ValidatorDataRetriever {

        String getTextByFieldId(int fieldId);

        String getMessageByFieldId(int fieldId);

    }

}
