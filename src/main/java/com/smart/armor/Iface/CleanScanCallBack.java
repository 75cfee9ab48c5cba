/*
 * Callbacks for a file scan: start, each path visited, completion and refresh.
 */
package com.smart.armor.Iface;

public interface CleanScanCallBack {
    void onScanStart();
    void onScanFileChange(String path);
    void onAllFinish();
    void onRefresh();
}
