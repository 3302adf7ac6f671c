/*
 * Four-box PIN entry. The inflated pin_view layout supplies one EditText that holds the real text
 * and four TextViews that display it one character each. The view registers itself as the
 * EditText's TextWatcher, so every edit, whether typed or set through setPin, is copied into the
 * boxes and reported to the optional PinViewCallback. Tapping the view, or calling showKeyboard,
 * focuses the EditText and opens the keyboard. The boxes are enabled when the EditText gains focus
 * and disabled when it loses it.
 */
package com.syrelia.mode.libs.v1.design;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.mode.R;
import com.syrelia.mode.utils.KeyboardUtils;

import java.util.ArrayList;

public class PinView extends LinearLayout implements TextWatcher {

    /**
     * onCodeChanged fires on every text change; onCodeCompleted also fires whenever the text is
     * exactly four characters long.
     */
    public interface PinViewCallback {
        void onCodeChanged(PinView view, String code);

        void onCodeCompleted(PinView view, String code);
    }

    /**
     * Order matters: index i of this list shows character i of the text.
     */
    private ArrayList<TextView> digits;
    private TextView digit_1;
    private TextView digit_2;
    private TextView digit_3;
    private TextView digit_4;

    private EditText editText;

    private PinViewCallback callback;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable, so the click listener set at the end of the constructor receives taps
        // anywhere on the view.
        setClickable(true);
        inflate(getContext(), R.layout.pin_view, this);

        digit_1 = findViewById(R.id.pin_view_digit_1);
        digit_2 = findViewById(R.id.pin_view_digit_2);
        digit_3 = findViewById(R.id.pin_view_digit_3);
        digit_4 = findViewById(R.id.pin_view_digit_4);
        editText = findViewById(R.id.editText);
        editText.addTextChangedListener(this);

        digits = new ArrayList<>();
        digits.add(digit_1);
        digits.add(digit_2);
        digits.add(digit_3);
        digits.add(digit_4);

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                for (TextView textView : digits)
                    textView.setEnabled(hasFocus);
            }
        });

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinView, defStyleAttr, 0);
            Drawable background = a.getDrawable(R.styleable.PinView_digitBackground);
            if (background != null)
                setDigitBackground(background);

            // Whenever attributes are present, a text color is applied, and black is used if none
            // is given.
            int color = a.getColor(R.styleable.PinView_digitTextColor, Color.BLACK);
            setDigitTextColor(color);

            // -1 marks an absent size and leaves the size the layout gave the boxes. getDimension
            // returns pixels, which matches the px unit setDigitTextSize uses.
            float textSize = a.getDimension(R.styleable.PinView_digitTextSize, -1);
            if (textSize != -1)
                setDigitTextSize(textSize);
            a.recycle();
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
                KeyboardUtils.showKeyboard(editText);
            }
        });
    }

    public void showKeyboard() {
        editText.requestFocus();
        KeyboardUtils.showKeyboard(editText);
    }

    public String getPin() {
        return editText.getText().toString();
    }

    public void setPin(String pin) {
        editText.setText(pin);
    }

    public void setDigitBackground(int resourceId) {
        Resources resources = getContext().getResources();
        Drawable drawable = resources.getDrawable(resourceId);
        setDigitBackground(drawable);
    }

    public void setDigitBackground(Drawable background) {
        for (TextView textView : digits) {
            textView.setBackground(background);
        }
    }

    public void setDigitTextColor(int color) {
        for (TextView textView : digits) {
            textView.setTextColor(color);
        }
    }

    /**
     * size is taken in pixels, not sp.
     */
    public void setDigitTextSize(float size) {
        for (TextView textView : digits) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String code = s.toString();
            // Callbacks run with the raw text before the boxes are updated. Every change that
            // leaves exactly four characters fires onCodeCompleted, so deleting and retyping a
            // digit of a full PIN reports completion again.
            if (callback != null)
            {
                callback.onCodeChanged(this, code);
                if (code.length() == 4) callback.onCodeCompleted(this, code);
            }

            // Pads the text to the box count so that cleared boxes show a space; for example "12"
            // becomes "12  " and the last two boxes go blank.
            for (int i = code.length(); i < digits.size(); i++)
                code += " ";

            // With text longer than four characters, digits.get throws at index 4 after the first
            // four boxes are filled, and the catch below prints the exception.
            for (int i = 0; i < code.length(); i++) {
                TextView textView = digits.get(i);
                textView.setText(String.valueOf(code.charAt(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Passing null stops notifications, because onTextChanged checks for null before each call.
     */
    public void setPinViewCallback(PinViewCallback callback) {
        this.callback = callback;
    }
}
