// Stand-in for the AVLoadingIndicatorView library's view (not served here): a small indeterminate
// spinner, an arc that turns while the view is shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mBounds = new RectF();

    private final int mSize;

    private boolean mSpinning;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * Only the platform's view attributes are read; the library's indicator name and colour
     * attributes are ignored, so every spinner is the same grey arc.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mSize = (int) (40 * density);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * density);
        mPaint.setColor(Color.GRAY);
    }

    public void show() {
        mSpinning = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        mSpinning = false;
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mSpinning) {
            return;
        }
        float inset = mPaint.getStrokeWidth() / 2;
        mBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // One turn a second, redrawn on each frame while shown.
        float startAngle = (SystemClock.uptimeMillis() % 1000) * 360f / 1000;
        canvas.drawArc(mBounds, startAngle, 270, false, mPaint);
        postInvalidateOnAnimation();
    }
}
