/*
 * Finds an EditText inside the single child once inflation finishes and hands it to a TimePicker,
 * which then does the work for every getter and setter here. init must read the format before
 * onFinishInflate passes it on, and the getters and setters need that lookup to have succeeded
 * first.
 */
package com.syrelia.mode.libs.v1.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.syrelia.mode.R;
import com.syrelia.mode.libs.v1.picker.TimePicker;

import java.util.Date;

/**
 * Wraps a single child that holds an EditText and attaches a TimePicker to that EditText. The time
 * format comes from the timeFormat attribute, or defaults to HH:mm.
 */
public class TimePickerView extends FrameLayout {

    private TimePicker _timePicker;
    private String _timeFormat;

    public TimePickerView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public TimePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TimePickerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * A missing attribute or a failed read leaves _timeFormat null; the exception is only printed,
     * and the finally block recycles the array either way.
     */
    private void init(AttributeSet attrs) {
        TypedArray a = null;
        if(attrs != null) {
            try {
                a = getContext().obtainStyledAttributes(attrs, R.styleable.TimePickerView);
                this._timeFormat = a.getString(R.styleable.TimePickerView_timeFormat);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }

        }

        // isEmpty covers both null and an empty string, so either one falls back to HH:mm.
        if(TextUtils.isEmpty(this._timeFormat)) {
            this._timeFormat = "HH:mm"; // init a default format for the picker
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the XML children exist; only the first child is examined, and any others are
        // ignored.
        if(getChildAt(0) == null) {
            throw new IllegalStateException("One EditText child is required");
        }

        View child = getChildAt(0);
        if(child instanceof EditText) { // the direct view is a :EditText:
            this._timePicker = TimePicker.init(getContext(), child);
            this._timePicker.setTimeFormat(this._timeFormat);
        } else if(child instanceof TextInputLayout) { // the direct view is a wrapper
            // The first child of the TextInputLayout is taken to be the ViewGroup that holds the
            // field, and only its direct children are searched.
            final ViewGroup layout = (ViewGroup) ((TextInputLayout) child).getChildAt(0);

            // fetch an editText from the parent
            View editText = null;
            // When no child matches, the loop ends holding the last child, which is why the check
            // below tests the type again instead of just testing for null.
            for(int i = 0; i < layout.getChildCount(); i++) {
                editText = layout.getChildAt(i);
                if(editText instanceof EditText) {
                    break;
                }
            }

            if(editText != null && editText instanceof EditText) {
                this._timePicker = TimePicker.init(getContext(), editText);
                this._timePicker.setTimeFormat(this._timeFormat);
                return;
            }

            throw new IllegalStateException("One EditText child is required");

        } else if (child instanceof ViewGroup){ // the direct view could be a ::ViewGroup::
            final ViewGroup parent = (ViewGroup) child;

            View editText = null;
            for(int i = 0; i < parent.getChildCount(); i++) {
                editText = parent.getChildAt(i);
                if(editText instanceof EditText) {
                    break;
                }
            }

            if(editText != null && editText instanceof EditText) {
                this._timePicker = TimePicker.init(getContext(), editText);
                this._timePicker.setTimeFormat(this._timeFormat);
                return;
            }

            throw new IllegalStateException("One EditText child is required");
        }
    }

    private void updateDisplay() {
        this._timePicker.updateDisplay();
    }

    /**
     * Returns null when the picker holds no time, instead of formatting a default value.
     */
    public String getNullableSimpleTime(String format) {
        if(_timePicker.getNullableTime() == null) {
            return null;
        }
        return this.getSimpleTime(format);
    }

    public String getSimpleTime(String format) {
        return this._timePicker.getSimpleTime(format);
    }

    public Date getTime() {
        return this._timePicker.getTime();
    }

    /**
     * Takes the same millisecond value that Date.getTime gives, as the Date overload shows, and
     * then redraws the field.
     */
    public void setTime(long epoch) {
        this._timePicker.setTime(epoch);
        this.updateDisplay();
    }

    public void setTime(Date date) {
        // A null date is ignored, leaving the current time and display as they are.
        if(date != null) {
            this._timePicker.setTime(date.getTime());
            this.updateDisplay();
        }
    }

}
