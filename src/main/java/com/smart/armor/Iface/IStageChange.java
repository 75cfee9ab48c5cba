/*
 * Stage-by-stage events of a full scan: which stage begins, virus and risk maps with scan time,
 * privacy count, garbage size, clipboard text, security level changes, progress percent, a
 * real-time protection check and each file being scanned.
 */
package com.smart.armor.Iface;

import com.smart.armor.entity.info.AppInfo;
import com.smart.armor.entity.info.VirusEntity;

import java.util.Map;

public interface IStageChange {
    public static enum StageType{
        STAET,	//scan start;
        START_VIRUSES,//start scan virus;
        SCAN_SDCARD,	//start scan sdcard;
    }
    public void onStageChange(StageType type);
    public void onFindVirus( Map<String, AppInfo> virusMap, Map<String, AppInfo> riskMap,long scanTime);    //scan virus end;
    public void onFindPrivate(int privacyCount);    //scan private end;
    public void onFindGarbage( long size);
    public void onFindClipboard(String text);
    public void onSecurityLevelChange(VirusEntity.SecurityLevel oldLevel, VirusEntity.SecurityLevel newLevel);
    public void onProcessing(float percent);
    public void onCheckRealTimeProtection();

    public void scanSingleIng( String fileName, String size, String path);
}
