/*
 * Draws a 90-degree arc whose start angle moves with the progress, so the arc travels once around
 * the circle as setProgress goes from 0 to maxProgress.
 */
package com.smart.armor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A quarter arc that turns one full circle as the progress goes from 0 to the maximum.
 */
public class RotateView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private float progress;

    public RotateView(Context context) {
        this(context, null);
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xb0ffffff);
    }

    /**
     * A maximum below 1 is taken as 1.
     */
    public void setMaxProgress(int maxProgress) {
        // Keeps the division in onDraw away from zero.
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped to 0 through the maximum in effect at this call.
        this.progress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is 3% of the shorter side, with the oval inset half a stroke to keep it
        // inside the view.
        float stroke = Math.min(getWidth(), getHeight()) * 0.03f;
        paint.setStrokeWidth(stroke);
        float half = stroke / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // With maxProgress 100 and progress 25 the start is -90 + 90 = 0, so the arc runs from the
        // right side down to the bottom; at 100 it is back at the top.
        canvas.drawArc(oval, -90 + 360 * progress / maxProgress, 90, false, paint);
    }
}
