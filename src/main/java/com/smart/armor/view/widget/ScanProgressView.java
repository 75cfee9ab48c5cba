package com.smart.armor.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.smart.armor.Iface.IProcessChange;
import com.smart.armor.R;
import com.smart.armor.entity.info.VirusEntity;

/**
 * Progress ring of the home screen's scan: a white ring over a disc in the security level's
 * colour. Each progress value is drawn and then passed on to the listener.
 */
public class ScanProgressView extends View implements IProcessChange {
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private IProcessChange iProcessChange;
    private float progress;

    public ScanProgressView(Context context) {
        this(context, null);
    }

    public ScanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        discPaint.setStyle(Paint.Style.FILL);
        discPaint.setColor(getResources().getColor(R.color.blue_main));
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
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
        if (iProcessChange != null) {
            iProcessChange.onProcessChange(progress);
        }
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
        setColor(getResources().getColor(colorRes));
    }

    /**
     * Colour of the disc, as ARGB.
     */
    public void setColor(int color) {
        discPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) * 0.04f;
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        float half = stroke / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, discPaint);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        canvas.drawArc(oval, -90, 360 * progress / 100, false, arcPaint);
    }
}
