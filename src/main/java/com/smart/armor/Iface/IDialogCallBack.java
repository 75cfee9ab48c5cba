/*
 * Two-button dialog callback, with one method for the positive choice and one for the negative.
 */
package com.smart.armor.Iface;

public interface IDialogCallBack {
    public void onPositive();
    public void onNegative();
}
