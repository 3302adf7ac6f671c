/*
 * Lays out radio buttons and other children left to right, starting a new row whenever the next
 * child would run past the right padding, instead of RadioGroup's single line. onMeasure and
 * onLayout apply the same wrap rule to the visible children, so the rows found while measuring
 * match the rows used to place them. onLayout places children at the sizes onMeasure stored. The
 * nested LayoutParams type is the only one the group accepts, so children added to it carry the
 * margins the wrap rule reads.
 */
package com.syrelia.mode.libs.v1.design;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false lets children show their pressed state at once, since the group does not
     * scroll.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Only this class's LayoutParams pass. When a child is added with params of another type, they
     * are converted through generateLayoutParams(ViewGroup.LayoutParams), which keeps the casts in
     * onMeasure and onLayout valid.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Params inflated from XML come back as RadioGroup.LayoutParams. These fail checkLayoutParams
     * and are then converted by the overload below, which keeps their size and margins.
     */
    @Override
    public RadioGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    @Override
    protected RadioGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        // Params that carry no margins are copied with zero margins.
        return new LayoutParams(p);
    }

    /**
     * The measured width is always the offered width, or the fallback, and never the width of the
     * content; only the height follows the children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // The offered width is the wrap limit; with an UNSPECIFIED width spec the group falls back
        // to 100 px.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 100 : MeasureSpec.getSize(widthMeasureSpec);
        int lineHeight = 0;
        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();
        int rowTop = yPos;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            // Children are measured against the group's own specs with no padding or margins
            // subtracted, so a child may measure wider than the space left inside the padding.
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width), getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));

            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();
            lineHeight = Math.max(childh, lineHeight);

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // Example: width 300, padding 10 on each side, children 120 wide with no margins. The
            // first child needs 10+120+10=140 and fits, leaving xPos at 130. The second needs
            // 130+120+10=260 and fits, leaving 250. The third needs 380, so it wraps.
            if (xPos + lp.leftMargin + childw + lp.rightMargin + getPaddingRight() > width) {
                // wrap to a new line below the lowest child so far
                xPos = getPaddingLeft() + lp.leftMargin;
                // height holds the bottom edge, bottom margin included, of the lowest child placed
                // so far, so a new row starts under the tallest child of every earlier row.
                rowTop = height;
                yPos = height + lp.topMargin;
                lineHeight = childh;
            } else {
                xPos += lp.leftMargin;
                // Children on the same row share rowTop and differ only by their own top margin.
                yPos = rowTop + lp.topMargin;
            }
            xPos += childw + lp.rightMargin;

            if (yPos + childh + lp.bottomMargin > height) {
                height = yPos + childh + lp.bottomMargin;
            }
        }
        // resolveSize keeps the content height under AT_MOST up to the limit, replaces it with the
        // spec size under EXACTLY, and keeps it unchanged when the spec is unspecified.
        height += getPaddingBottom();
        height = resolveSize(height, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The same wrap rule runs against the width the parent assigned (r - l), so the rows match
        // those from onMeasure only when that width equals the measured one.
        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();
        int rowTop = yPos;
        int parentWidth = r - l;
        int height = 0;
        int rightPadding = getPaddingRight();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            if (xPos + lp.leftMargin + childw + lp.rightMargin + rightPadding > parentWidth) {
                xPos = getPaddingLeft() + lp.leftMargin;
                rowTop = height;
                yPos = height + lp.topMargin;
            } else {
                xPos += lp.leftMargin;
                yPos = rowTop + lp.topMargin;
            }
            // Each child gets exactly its measured size; margins only shift its position and are
            // not added to its bounds.
            child.layout(xPos, yPos, xPos + childw, yPos + childh);

            xPos += (childw + lp.rightMargin);
            if (yPos + childh + lp.bottomMargin > height) {
                height = yPos + childh + lp.bottomMargin;
            }
        }
    }

    /**
     * Adds no fields; it is the distinct type that checkLayoutParams and the casts look for, with
     * constructors that pass straight through to RadioGroup.LayoutParams.
     */
    public static class LayoutParams extends RadioGroup.LayoutParams {
        public LayoutParams(@NonNull Context c, @Nullable AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        public LayoutParams(@NonNull MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
