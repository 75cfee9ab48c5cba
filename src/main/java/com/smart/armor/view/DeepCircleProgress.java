/*
 * Draws a ring with a faint full track and a white arc that sweeps clockwise from the top.
 * onProcessChange clamps the value, asks for a redraw and forwards the clamped value to an
 * optional listener, so another view can follow the same progress. Subclasses paint beneath the
 * ring through drawBackground, which onDraw calls before both arcs.
 */
package com.smart.armor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.smart.armor.Iface.IProcessChange;

/**
 * Progress ring of the deep scan (and, under a coloured disc, of the home scan). Each progress value is drawn and then passed on to the listener.
 */
public class DeepCircleProgress extends View implements IProcessChange {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Optional; when null, progress is only drawn.
     */
    private IProcessChange iProcessChange;
    private float progress;

    public DeepCircleProgress(Context context) {
        this(context, null);
    }

    public DeepCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(0x40ffffff);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
    }

    public void setiProcessChange(IProcessChange iProcessChange) {
        this.iProcessChange = iProcessChange;
    }

    /**
     * percent is kept within 0 to 100.
     */
    @Override
    public void onProcessChange(float percent) {
        // A value of 130 is stored and forwarded as 100, and -5 as 0.
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
        if (iProcessChange != null) {
            iProcessChange.onProcessChange(progress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is 4% of the shorter side, so a 300 by 200 view draws with 8 px. The oval is
        // inset 4 px to (4, 4, 296, 196) so the stroke stays inside the bounds, and a non-square
        // view gives an oval ring.
        float stroke = Math.min(getWidth(), getHeight()) * 0.04f;
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        float half = stroke / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        drawBackground(canvas, oval);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Start angle -90 is the top; progress 25 sweeps 90 degrees to the right side.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, arcPaint);
    }

    /**
     * Drawn under the ring; nothing here.
     */
    protected void drawBackground(Canvas canvas, RectF oval) {
    }
}
