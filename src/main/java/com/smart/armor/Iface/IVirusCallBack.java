/*
 * Callback fired when a newly installed APK is to be scanned.
 */
package com.smart.armor.Iface;

public interface IVirusCallBack {
    public void onScanNewInstalledApk();
}
