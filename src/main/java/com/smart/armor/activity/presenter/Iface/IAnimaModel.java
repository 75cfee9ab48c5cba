package com.smart.armor.activity.presenter.Iface;

import android.view.View;

/**
 * Animation operations used by a presenter. A view supplies the target views through IAnimaView.
 */
public interface IAnimaModel {
    public void animaRipple(View view);

    /**
     * Moves v from a start position to an end position over duration milliseconds. The array
     * contents are defined by the implementation.
     */
    public void animationFloatView(View v, int[] random, int[] _rootPos_end, int duration);
}
