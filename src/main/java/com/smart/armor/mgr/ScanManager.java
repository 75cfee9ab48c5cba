package com.smart.armor.mgr;

import android.content.Context;

import com.smart.armor.Iface.IStageChange;
import com.smart.armor.Iface.IVirusScanCallBack;
import com.smart.armor.Iface.JunkCallBack;
import com.smart.armor.entity.info.AppInfo;
import com.smart.armor.entity.info.VirusEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.feature.AppSettings;

/**
 * Hub of the scans: the home screen's quick scan, the deep file scan and the junk scan, their
 * results, and the user's notification switches.
 */
public class ScanManager {
    private static final String KEY_SECURITY_LEVEL = "SECURITY_LEVEL";
    private static final String KEY_LAST_SCAN_TIME = "LAST_SCAN_TIME";
    private static final String KEY_LAST_PROMPT_TIME = "LAST_PROMPT_TIME";

    private static ScanManager instance;

    private Context context;
    private Map<String, AppInfo> virusMap = new HashMap<String, AppInfo>();
    private List<String> browserRecords = new ArrayList<String>();
    private List<String> searchRecords = new ArrayList<String>();
    private int clipboardSize;
    private int extraDangerCount;
    private int riskCount;
    private long garbageSize;
    private boolean scanCanceled;
    private boolean scanFinished;

    private ScanManager() {
    }

    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    /**
     * Run once at app start: gives the manager the application context it scans with.
     */
    public static void startScan(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    /**
     * The home screen's quick scan: viruses, then privacy records, then junk, each reported to
     * stageChange on the main thread.
     */
    public void startScan(IStageChange stageChange) {
        throw new UnsupportedOperationException("FILL");
    }

    /**
     * The deep scan of the files on storage, reported to callBack on the main thread.
     */
    public void startScan(IVirusScanCallBack callBack) {
        throw new UnsupportedOperationException("FILL");
    }

    /**
     * Stops the deep scan.
     */
    public void stopScan() {
        throw new UnsupportedOperationException("FILL");
    }

    /**
     * Called when the quick scan is tapped, before its animations.
     */
    public void prepareScan() {
        throw new UnsupportedOperationException("FILL");
    }

    /**
     * Ends the quick scan: canceled is true when the user stopped it, false when it completed.
     */
    public void finishScan(boolean canceled) {
        throw new UnsupportedOperationException("FILL");
    }

    /**
     * Measures the junk on the device and reports its size in bytes.
     */
    public void scanJunk(JunkCallBack callBack) {
        throw new UnsupportedOperationException("FILL");
    }

    /**
     * The level of the last scan as the SecurityLevel constant's name; SAFETY before any scan.
     */
    public String getSecurityLevel() {
        return AppSettings.getInstance().getString(KEY_SECURITY_LEVEL,
                VirusEntity.SecurityLevel.SAFETY.name());
    }

    /**
     * True when the last deep scan ran to its end.
     */
    public boolean isScanFinished() {
        return scanFinished;
    }

    /**
     * True when the user stopped the last quick scan.
     */
    public boolean isScanCanceled() {
        return scanCanceled;
    }

    /**
     * Dangerous apps of the last quick scan, keyed by MD5.
     */
    public Map<String, AppInfo> getVirusMap() {
        return virusMap;
    }

    /**
     * Dangers found besides the virus map.
     */
    public int getExtraDangerCount() {
        return extraDangerCount;
    }

    public int getRiskCount() {
        return riskCount;
    }

    /**
     * Junk found by the last quick scan, in bytes.
     */
    public long getGarbageSize() {
        return garbageSize;
    }

    public List<String> getBrowserRecords() {
        return browserRecords;
    }

    public List<String> getSearchRecords() {
        return searchRecords;
    }

    public int getClipboardSize() {
        return clipboardSize;
    }

    /**
     * Number of problems the last scan found.
     */
    public int getProblemCount() {
        return AppSettings.getInstance().getProblemNums();
    }

    /**
     * Time of the last finished quick scan; 0 when there was none.
     */
    public long getLastScanTime() {
        return AppSettings.getInstance().getLong(KEY_LAST_SCAN_TIME, 0L);
    }

    /**
     * Time the home screen last asked for its prompt; 0 when it never did.
     */
    public long getLastPromptTime() {
        return AppSettings.getInstance().getLong(KEY_LAST_PROMPT_TIME, 0L);
    }

    public void savePromptTime() {
        AppSettings.getInstance().putLong(KEY_LAST_PROMPT_TIME, System.currentTimeMillis());
    }

    public boolean isBatteryNotifyOpen() {
        return AppSettings.getInstance().isNotificationBattery();
    }

    public void setBatteryNotify(boolean open) {
        AppSettings.getInstance().setNotificationBattery(open);
    }

    public boolean isCleanNotifyOpen() {
        return AppSettings.getInstance().isNotificationCleanEnabled();
    }

    public void setCleanNotify(boolean open) {
        AppSettings.getInstance().setNotificationClean(open);
    }

    public boolean isMemoryNotifyOpen() {
        return AppSettings.getInstance().isNotificationMemory();
    }

    public void setMemoryNotify(boolean open) {
        AppSettings.getInstance().setNotificationMemory(open);
    }

    public boolean isRecordsNotifyOpen() {
        return AppSettings.getInstance().isNotificationRecords();
    }

    public void setRecordsNotify(boolean open) {
        AppSettings.getInstance().setNotificationRecords(open);
    }

    public boolean isSuspiciousNotifyOpen() {
        return AppSettings.getInstance().isNotificationSuspicious();
    }

    public void setSuspiciousNotify(boolean open) {
        AppSettings.getInstance().setNotificationSuspicious(open);
    }

    /**
     * The push switches are the notification switches: risk is suspicious, private clean is
     * records, junk is clean, memory is memory and low power is battery.
     */
    public boolean isRiskPushOn() {
        return isSuspiciousNotifyOpen();
    }

    public boolean isPrivateCleanPushOn() {
        return isRecordsNotifyOpen();
    }

    public boolean isJunkPushOn() {
        return isCleanNotifyOpen();
    }

    public boolean isMemoryCleanPushOn() {
        return isMemoryNotifyOpen();
    }

    public boolean isLowPowerPushOn() {
        return isBatteryNotifyOpen();
    }
}
