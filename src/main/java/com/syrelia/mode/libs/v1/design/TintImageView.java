/*
 * Image view that tints its picture with a colour state list read from the backgroundTint
 * attribute, applying the colour that matches the current drawable state as a colour filter. The
 * constructors that take attributes read that attribute once. drawableStateChanged reapplies the
 * colour on each state change when the stored list is stateful, and the two public setters replace
 * the stored list so later state changes follow the new tint.
 */
package com.syrelia.mode.libs.v1.design;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;

import com.syrelia.mode.R;

public class TintImageView extends AppCompatImageView {
    /**
     * Holds one attribute, so index 0 in init refers to backgroundTint.
     */
    private static final int[] TINT_ATTRS = {
            R.attr.backgroundTint
    };

    private ColorStateList mTint;

    public TintImageView(Context context) {
        super(context);
    }

    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TintImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @SuppressLint("RestrictedApi")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TintTypedArray a = TintTypedArray.obtainStyledAttributes(
                getContext(), attrs, TINT_ATTRS);

        // Without the attribute mTint stays null and no filter is set until a setter is called.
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
        // Throws if tint is null. Colours with no match for the current state fall back to 0
        // (fully transparent).
        super.setColorFilter(tint.getColorForState(getDrawableState(), 0));
    }

    public void setTintColor(int color) {
        // A single entry with an empty state set matches every drawable state, so this colour is
        // used whatever the view's state.
        mTint = new ColorStateList(new int[][]{new int[0]}, new int[]{color});
        super.setColorFilter(mTint.getColorForState(getDrawableState(), 0));
    }

    private void updateTintColor() {
        // Calls the inherited int overload, not the ColorStateList one above, so mTint is left
        // unchanged.
        setColorFilter(mTint.getColorForState(getDrawableState(), 0));
    }
}
