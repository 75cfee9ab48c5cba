/*
 * Single-method contract that supplies an integer id through getBid.
 */
package com.smart.armor.Iface;

public interface IAvlCallBack {
    public int getBid();
}
