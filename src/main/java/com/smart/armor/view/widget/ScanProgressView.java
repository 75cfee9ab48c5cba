/*
 * Adds a filled disc under the inherited progress ring by overriding drawBackground, which the
 * parent's onDraw calls before the track and the arc. setSecurityLevel maps a level to a colour
 * resource, and setColor repaints the disc.
 */
package com.smart.armor.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.smart.armor.R;
import com.smart.armor.entity.info.VirusEntity;
import com.smart.armor.view.DeepCircleProgress;

/**
 * Progress ring of the home screen's scan: the deep scan's ring over a disc in the security
 * level's colour.
 */
public class ScanProgressView extends DeepCircleProgress {
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanProgressView(Context context) {
        this(context, null);
    }

    public ScanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        discPaint.setStyle(Paint.Style.FILL);
        // Starts blue until a level or a colour is set.
        discPaint.setColor(getResources().getColor(R.color.blue_main));
    }

    /**
     * Red for DANGER, yellow for RISK, blue for the others.
     */
    public void setSecurityLevel(VirusEntity.SecurityLevel level) {
        int colorRes;
        if (level == VirusEntity.SecurityLevel.DANGER) {
            colorRes = R.color.red_main;
        } else if (level == VirusEntity.SecurityLevel.RISK) {
            colorRes = R.color.yellow_main;
        } else {
            colorRes = R.color.blue_main;
        }
        // A null level falls to blue.
        setColor(getResources().getColor(colorRes));
    }

    /**
     * Colour of the disc, as ARGB.
     */
    public void setColor(int color) {
        discPaint.setColor(color);
        // Redraws at once; the ring's progress is left as it is.
        invalidate();
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF oval) {
        // The disc fills the same inset oval as the ring, so it reaches the middle of the stroke.
        canvas.drawOval(oval, discPaint);
    }
}
