/*
 * Events of a security scan: start, total count, each file in progress and finished, error
 * messages, stop and finish.
 */
package com.smart.armor.Iface;

public interface ISecurityScanCallBack {
    public void onScanStart();
    public void onScanNum(int num);
    public void ScanSingleEnd(int num, String fileName, String size, String path);
    public void ScanSingleIng(String fileName, String size, String path);
    public void onErrorMessage(String msg);
    public void onScanStop();
    public void onScanFinished();
}
