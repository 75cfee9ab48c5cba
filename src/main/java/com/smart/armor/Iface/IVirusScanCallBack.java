package com.smart.armor.Iface;

import com.smart.armor.entity.info.AppInfo;

import java.util.List;

/**
 * Virus scan events; onScanFinished passes found and risky apps, the count scanned and whether time ran out.
 */
public interface IVirusScanCallBack {
    public void onScanStart(long count);

     void onScanFinished( List<AppInfo> virus,  List<AppInfo> risky,long count,boolean overTime);

    void onProgressChange(float percent,long count);
    void onVirusAdd(AppInfo virus);
    void scanSingleIng( String name, String level, String path);

}
