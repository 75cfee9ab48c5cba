/*
 * Supplies the ripple view and floating views for animation code.
 */
package com.smart.armor.activity.presenter.Iface;

import android.view.View;

import java.util.List;

public interface IAnimaView {
    public View getRipple();
    public List<View> getFloatViews();
}
