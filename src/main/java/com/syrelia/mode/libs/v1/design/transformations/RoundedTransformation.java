/*
 * Picasso transformation that crops a bitmap to its centred square and draws that square as an
 * anti-aliased circle. When the stroke width is positive it also rings the circle with a stroke of
 * the given colour. The stroke colour and width are fixed at construction, defaulting to white and
 * 1dp, and key() exposes them so Picasso caches results per ring style.
 */
package com.syrelia.mode.libs.v1.design.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.TypedValue;

import com.syrelia.mode.AppContext;
import com.squareup.picasso.Transformation;

public class RoundedTransformation implements Transformation {
    private int mStrokeColor;
    private float mStrokeSize, mRadius;
    /**
     * Field initialisers run before the constructor bodies, so the dp conversions there can use
     * these display metrics.
     */
    private Context mContext = AppContext.getInstance();

    public RoundedTransformation() {
        this.mStrokeColor = Color.WHITE;
        this.mStrokeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                mContext.getResources().getDisplayMetrics());
    }

    public RoundedTransformation(int strokeColor) {
        this.mStrokeColor = strokeColor;
        this.mStrokeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                mContext.getResources().getDisplayMetrics());
    }

    public RoundedTransformation(int strokeColor, float strokeSize) {
        this.mStrokeColor = strokeColor;
        this.mStrokeSize = strokeSize;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        float x = (source.getWidth() - size) / 2.f;
        float y = (source.getHeight() - size) / 2.f;

        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Example: a 200x100 source gives size 100, x 50 and y 0. Translating the shader by -50
        // makes the circle show the middle 100 pixels instead of the left edge.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        mRadius = size / 2.f;
        canvas.drawCircle(mRadius, mRadius, mRadius, paint);
        // Picasso expects the source to be recycled when a different bitmap is returned, and it is
        // not read after being drawn into target.
        source.recycle();

        if (mStrokeSize > 0) {
            Paint strokePaint = new Paint();
            strokePaint.setColor(mStrokeColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(mStrokeSize);
            // A stroke is centred on its path, so shrinking the radius by half the width keeps the
            // whole ring inside the bitmap; with width 2 and radius 50 the ring spans 48 to 50.
            canvas.drawCircle(mRadius, mRadius, mRadius - (mStrokeSize / 2), strokePaint);
        }

        return target;
    }

    @Override
    public String key() {
        // The key names the ring's colour and width; the radius follows from each source's size.
        return "rounded(stroke=" + mStrokeColor + "," + mStrokeSize + ")";
    }

}
