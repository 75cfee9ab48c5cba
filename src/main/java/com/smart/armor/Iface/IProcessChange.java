/*
 * Progress callback receiving a float percent; SdScanProcessContrl sends it values clamped at 100.
 */
package com.smart.armor.Iface;

public interface IProcessChange {
	public void onProcessChange(float percent);
}
