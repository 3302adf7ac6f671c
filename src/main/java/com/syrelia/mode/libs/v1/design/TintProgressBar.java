/*
 * Progress bar that tints its indeterminate drawable with a colour state list read from the
 * backgroundTint attribute, picking the colour for the current drawable state. The constructors
 * that take attributes read it once. drawableStateChanged reapplies it on each state change when
 * the list is stateful, and the setters replace the stored list. Only the indeterminate drawable
 * is filtered, and any progress drawable is left as it is.
 */
package com.syrelia.mode.libs.v1.design;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.syrelia.mode.R;

public class TintProgressBar extends ProgressBar {
    private static final int[] TINT_ATTRS = {
            R.attr.backgroundTint
    };
    private ColorStateList mTint;

    public TintProgressBar(Context context) {
        super(context);
    }

    public TintProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TintProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @SuppressLint("RestrictedApi")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TintTypedArray a = TintTypedArray.obtainStyledAttributes(
                getContext(), attrs, TINT_ATTRS);

        if (a.hasValue(0)) {
            mTint = a.getColorStateList(0);
            if(mTint != null) updateTintColor();
        }

        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mTint != null && mTint.isStateful())
            updateTintColor();
    }

    public void setColorFilter(ColorStateList tint) {
        this.mTint = tint;
        // MULTIPLY scales each channel of the drawable by the tint, so white areas take the tint
        // colour and black areas stay black.
        super.getIndeterminateDrawable().setColorFilter(tint.getColorForState(getDrawableState(), 0), PorterDuff.Mode.MULTIPLY);
    }

    public void setTintColor(int color) {
        // The empty state set matches every state, so this one colour applies whatever the bar's
        // state.
        mTint = new ColorStateList(new int[][]{new int[0]}, new int[]{color});
        super.getIndeterminateDrawable().setColorFilter(mTint.getColorForState(getDrawableState(), 0), PorterDuff.Mode.MULTIPLY);
    }

    private void updateTintColor() {
        int color = mTint.getColorForState(getDrawableState(), 0);
        super.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
}
