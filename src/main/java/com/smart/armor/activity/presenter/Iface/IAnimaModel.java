package com.smart.armor.activity.presenter.Iface;

import android.view.View;

/**
 * Animation operations used by a presenter. A view supplies the target views through IAnimaView.
 */
public interface IAnimaModel {
    public void animaRipple(View view);

    /**
     * Moves v along the x and y offset paths xPath and yPath over duration milliseconds. The
     * offsets are in pixels.
     */
    public void animationFloatView(View v, int[] xPath, int[] yPath, int duration);
}
