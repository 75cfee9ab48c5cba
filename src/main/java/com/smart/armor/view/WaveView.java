/*
 * Paints a translucent white fill whose top edge is a sine wave, rising from the bottom as
 * setProgress grows; each new progress value also moves the wave sideways.
 */
package com.smart.armor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water that rises from the bottom as the progress goes from 0 to 100, its wavy surface moving
 * with each step.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float progress;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x33ffffff);
    }

    /**
     * percent is kept within 0 to 100.
     */
    public void setProgress(float percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // A zero size is skipped, since the wave formula divides by w.
        if (w == 0 || h == 0) {
            return;
        }
        float amplitude = h * 0.03f;
        // With h 400 and progress 25, the mean surface sits at y 300, a quarter of the height up.
        float level = h - h * progress / 100;
        // The phase follows the progress, so the surface shifts a little with every update.
        double phase = progress * 0.6;
        path.reset();
        // The path starts at the bottom-left, follows one sine period across the width in 4 px
        // steps, then goes to the bottom-right corner before closing.
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w + phase));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
