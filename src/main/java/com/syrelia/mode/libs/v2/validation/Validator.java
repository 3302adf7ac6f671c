/*
 * Validates the annotated View fields of a fragment or context by reflection and reports the
 * results to a listener in one call. Build it with with(), attach a listener and, for views that
 * are not EditText, a retriever, then call validate(). Each field gets one entry in the message
 * map: the first rule it breaks, or "" when it passes.
 */
package com.syrelia.mode.libs.v2.validation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Validates the input fields annotated with {@link Validate}
 */
public class Validator {
  private OnValidationListener listener;
  private ValidatorDataRetriever retriever;
  private Fragment fragment;
  private Context context;

  public interface OnValidationListener {
    /**
     * @param errorFound indicates if an error was found or not
     * @param messages a hashmap of view with errors, where
     *                 String in the map == "" if there was no error for the view
     */
    void onValidationCompleted(boolean errorFound, HashMap<View, String> messages);
  }

  public interface ValidatorDataRetriever {
    String getTextByFieldId(int id);
    String getMessageByFieldId(int id);
  }

  private Validator() {

  }

  public static Validator with(Context context) {
    Validator validator = new Validator();
    validator.context = context;
    return validator;
  }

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
    boolean errorFound = false;
    HashMap<View, String> messages = new HashMap<>();
    // A fragment takes priority over the context. Only fields declared directly on that class are
    // seen, not those inherited from superclasses.
    Object annotated = fragment != null ? fragment : context;
    Field[] fields = annotated.getClass().getDeclaredFields();

    for (Field field : fields) {
      Validate validate = field.getAnnotation(Validate.class);
      if (validate != null) {
        Validate.Required required = validate.required();
        Validate.MinLength minLength = validate.minLength();
        Validate.Type type = validate.type();
        field.setAccessible(true);
        try {
          Class<?> fieldType = field.getType();
          View view = (View) field.get(annotated);
          boolean isEditText = EditText.class.isAssignableFrom(fieldType);
          // EditText fields give their own text. Other views ask the retriever by view id. Without
          // a retriever the text is null, so a required field fails.
          String text = isEditText ? (((EditText)field.get(annotated)).getText() != null ? ((EditText)field.get(annotated)).getText().toString() : null) : retriever != null ? retriever.getTextByFieldId(view.getId()) : null;
          // The rules are tried in order: minimum length, then required, then email, and only the
          // first failure is recorded. For example, minLength 6 with text "abc" gives "Min Length
          // required is 6", and required is never checked. Empty text also gets the length message
          // when a minimum is set.
          if (minLength.value() > 0 && (TextUtils.isEmpty(text) || text.length() < minLength.value())) {
            errorFound = true;
            messages.put(view, String.format(minLength.error(), String.valueOf(minLength.value())));
          } else if (required.value() && TextUtils.isEmpty(text)) {
            errorFound = true;
            messages.put(view, required.error());
          } else if (type.value() == Validate.Type.Types.EMAIL && !TextUtils.isEmpty(text) && !isEmailValid(text)) {
            errorFound = true;
            messages.put(view, type.error());
          } else {
            // "" marks a field that passed, so every annotated field that could be read has an
            // entry.
            messages.put(view, "");
          }
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      }
    }
    // With no listener set, the results are discarded.
    if (listener != null) {
      listener.onValidationCompleted(errorFound, messages);
    }
  }

  public static boolean isEmailValid(String email) {
    String regExpn =
      "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

    java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(regExpn,
      java.util.regex.Pattern.CASE_INSENSITIVE);

    return pattern.matcher(email).matches();
  }
}
