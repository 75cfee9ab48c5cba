package com.smart.armor.Iface;

import com.smart.armor.entity.info.AppInfo;

import java.util.List;

/**
 * Virus scan events; onScanFinished passes found and protected apps, a delta and a finished flag.
 */
public interface IVirusScanCallBack {
    public void onScanStart(long totalsize);

     void onScanFinished( List<AppInfo> virus,  List<AppInfo> protectes,long delta,boolean finished);

    void onProgressChange(float c,long d);
    void onVirusAdd(AppInfo virus);
    void scanSingleIng( String fileName, String size, String path);

}
