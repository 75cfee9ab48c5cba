/*
 * A singleton that runs the quick scan, the deep file scan, junk measurement and the privacy
 * reads. It keeps their results in fields and stores the level, the problem count and the prompt
 * time through AppSettings. The quick scan chains its stages: the engine's fast-scan callback
 * sorts apps into virusMap and riskMap, a worker then reads the privacy records, scanJunk measures
 * the junk, and saveResults stores the level. Meanwhile an SdScanProcessContrl drives the percent
 * progress. Each quick scan gets a fresh token, so stopScan or a newer scan makes late callbacks
 * return early.
 */
package com.smart.armor.mgr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.smart.armor.AvlScanMgr;
import com.smart.armor.SdScanProcessContrl;
import com.smart.armor.Iface.IProcessChange;
import com.smart.armor.Iface.IStageChange;
import com.smart.armor.Iface.IVirusScanCallBack;
import com.smart.armor.Iface.JunkCallBack;
import com.smart.armor.entity.info.AppInfo;
import com.smart.armor.entity.info.VirusEntity;
import com.smart.armor.event.ScanResultEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.feature.AppContext;
import app.feature.AppSettings;
import app.feature.FileScanner;
import app.feature.JunkInfo;
import app.feature.ThreadPool;

/**
 * Hub of the scans: the home screen's quick scan, the deep file scan and the junk scan, their
 * results, and the user's notification switches.
 */
public class ScanManager {
    /**
     * The level is stored as the SecurityLevel constant's name, so saveResults can read it back
     * with valueOf.
     */
    private static final String KEY_SECURITY_LEVEL = "SECURITY_LEVEL";
    private static final String KEY_LAST_SCAN_TIME = "LAST_SCAN_TIME";
    private static final String KEY_LAST_PROMPT_TIME = "LAST_PROMPT_TIME";

    private static ScanManager instance;

    private Context context;
    /**
     * The quick scan keys entries by MD5, or by package name when MD5 is null, and the deep scan
     * keys them by file path; both add to this one map, which only prepareScan clears.
     */
    private Map<String, AppInfo> virusMap = new HashMap<String, AppInfo>();
    private List<String> browserRecords = new ArrayList<String>();
    private List<String> searchRecords = new ArrayList<String>();
    /**
     * Counts the clipboard items whose text is not empty; it is not a byte size.
     */
    private int clipboardSize;
    private int extraDangerCount;
    /**
     * Set to riskMap.size() after the fast scan; saveResults uses it for the RISK level and the
     * problem count.
     */
    private int riskCount;
    /**
     * Bytes of junk from the quick scan's junk stage; it goes out with the 100 percent progress
     * report.
     */
    private long garbageSize;
    private List<JunkInfo> junks = new ArrayList<JunkInfo>();
    /**
     * The browser's history (rows that are not bookmarks) and its search records.
     */
    private static final Uri BROWSER_HISTORY = Uri.parse("content://browser/bookmarks");
    /**
     * clearPrivacy deletes every row of this URI, with no filter.
     */
    private static final Uri BROWSER_SEARCHES = Uri.parse("content://browser/searches");
    /**
     * Set by finishScan and reset by prepareScan.
     */
    private boolean scanCanceled;
    /**
     * False while a deep scan runs; true only when the last deep scan ended without overTime.
     */
    private boolean scanFinished;
    private Map<String, AppInfo> riskMap = new HashMap<String, AppInfo>();
    /**
     * Marks the running quick scan; null when none runs. Results of an older scan are dropped.
     */
    private Object scanToken;
    private SdScanProcessContrl process;
    /**
     * The engine's file scanner once a deep scan has started.
     */
    private FileScanner deepScanner;
    /**
     * Brings the privacy stage's result back to the main thread, where the token check and the
     * later stages run.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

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
        // Keeps the application context rather than the one passed in, so the singleton does not
        // hold an Activity.
        getInstance().context = context.getApplicationContext();
    }

    /**
     * The home screen's quick scan: viruses, then privacy records, then junk, each reported to
     * stageChange on the main thread.
     */
    public void startScan(final IStageChange stageChange) {
        // Stops any earlier scan and clears the results first, so the new run starts from empty
        // maps.
        prepareScan();
        // A new object identity for each run. Callbacks capture it and compare it with scanToken,
        // so stopScan (which sets it to null) or a newer run makes them do nothing.
        final Object token = new Object();
        scanToken = token;
        final long start = System.currentTimeMillis();
        final SdScanProcessContrl contrl = new SdScanProcessContrl(new IProcessChange() {
            // The last whole percent sent to stageChange; it starts at 0 and only rises.
            private int reported;

            /**
             * Reports whole percents, none skipped; the junk result goes out with 100.
             */
            @Override
            public void onProcessChange(float percent) {
                // Steps one percent at a time up to the integer part of percent: a jump from 41.7
                // to 45.2 reports 42, 43, 44 and 45. The token check ends reporting once the scan
                // is stopped or replaced.
                while (token == scanToken && reported < (int) percent) {
                    reported++;
                    stageChange.onProcessing(reported);
                    if (reported == 100) {
                        stageChange.onFindGarbage(garbageSize);
                    }
                }
            }
        });
        process = contrl;
        stageChange.onStageChange(IStageChange.StageType.STAET);
        contrl.start(6000);
        // Each stage calls startDurationProcess again from the current whole progress, with a
        // higher last argument: 60 here, then 80 and 90. The junk stage's stopProcess(false) ends
        // it, while stopScan uses stopProcess(true).
        contrl.startDurationProcess(0, 3000, 60);
        stageChange.onStageChange(IStageChange.StageType.START_VIRUSES);
        // The quick scan uses only onScanFinished; the other callbacks are left empty.
        AvlScanMgr.getInstance().startFastScan(false, new IVirusScanCallBack() {
            @Override
            public void onScanFinished(List<AppInfo> apps, List<AppInfo> risky, long count, boolean overTime) {
                // A stopped or replaced run returns here, so its results never reach the newer
                // run's maps.
                if (token != scanToken) {
                    return;
                }
                for (AppInfo app : risky) {
                    // Only DANGER-level apps go to virusMap; every other level in risky goes to
                    // riskMap by package name. Two entries with the same key keep the last one.
                    if (app.getSecurityLevel() == VirusEntity.SecurityLevel.DANGER.ordinal()) {
                        virusMap.put(app.getAppMd5() != null ? app.getAppMd5() : app.getPackageName(), app);
                    } else {
                        riskMap.put(app.getPackageName(), app);
                    }
                }
                riskCount = riskMap.size();
                stageChange.onFindVirus(virusMap, riskMap, System.currentTimeMillis() - start);
                // Real-time protection is switched on after every fast scan that completes, and
                // only then is the listener told to check it.
                AppSettings.getInstance().setRealTimeProtection(true);
                stageChange.onCheckRealTimeProtection();
                contrl.startDurationProcess((int) contrl.progress, 1000, 80);
                scanPrivacyStage(token, stageChange, contrl);
            }

            @Override
            public void onScanStart(long count) {
            }

            @Override
            public void onProgressChange(float percent, long count) {
            }

            @Override
            public void onVirusAdd(AppInfo virus) {
            }

            @Override
            public void scanSingleIng(String name, String level, String path) {
            }
        });
    }

    /**
     * The quick scan's privacy stage (on a worker), then its junk stage; the progress runs on to
     * 100 once the junk is measured and the results are stored.
     */
    private void scanPrivacyStage(final Object token, final IStageChange stageChange,
                                  final SdScanProcessContrl contrl) {
        ThreadPool.get("quickscan").execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the quickscan pool thread; the fields it fills are read on the main
                // thread in the posted runnable.
                scanPrivacy();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked after the post, because the scan may have been stopped while the
                        // privacy records were being read.
                        if (token != scanToken) {
                            return;
                        }
                        stageChange.onFindPrivate(getPrivacyCount());
                        contrl.startDurationProcess((int) contrl.progress, 1000, 90);
                        stageChange.onStageChange(IStageChange.StageType.SCAN_SDCARD);
                        scanJunk(new JunkCallBack() {
                            @Override
                            public void onFindJunk(long size) {
                                // A junk result from a stopped run neither changes garbageSize nor
                                // stores a level.
                                if (token == scanToken) {
                                    // Set before the progress is stopped, so a 100 percent report
                                    // made after this point sends the measured size.
                                    garbageSize = size;
                                    saveResults(stageChange);
                                    contrl.stopProcess(false);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private int getPrivacyCount() {
        // Browser history rows, plus search rows, plus non-empty clipboard items: for example 3 +
        // 2 + 1 = 6.
        return browserRecords.size() + searchRecords.size() + clipboardSize;
    }

    /**
     * Stores the level and the problem count: DANGER with dangers (their number), RISK with risky
     * apps (their number), OPTIMIZABLE with junk or privacy records, else SAFETY.
     */
    private void saveResults(IStageChange stageChange) {
        // Example: 2 viruses, 0 extra and 5 risky apps give DANGER with a problem count of 2. With
        // no viruses the same scan gives RISK and 5. Junk or privacy records alone give
        // OPTIMIZABLE with a count of 0.
        int dangers = virusMap.size() + extraDangerCount;
        VirusEntity.SecurityLevel level = dangers > 0 ? VirusEntity.SecurityLevel.DANGER
                : riskCount > 0 ? VirusEntity.SecurityLevel.RISK
                : garbageSize > 0 || getPrivacyCount() > 0 ? VirusEntity.SecurityLevel.OPTIMIZABLE
                : VirusEntity.SecurityLevel.SAFETY;
        // The old level is read before it is overwritten, so onSecurityLevelChange fires only when
        // the level really changes.
        VirusEntity.SecurityLevel old = VirusEntity.SecurityLevel.valueOf(getSecurityLevel());
        AppSettings.getInstance().setString(KEY_SECURITY_LEVEL, level.name());
        AppSettings.getInstance().setProblemNums(dangers > 0 ? dangers : riskCount);
        if (old != level) {
            stageChange.onSecurityLevelChange(old, level);
        }
    }

    /**
     * The deep scan of the files on storage, reported to callBack on the main thread.
     */
    public void startScan(final IVirusScanCallBack callBack) {
        // Reset first so that isScanFinished reads false for the whole run.
        scanFinished = false;
        deepScanner = AvlScanMgr.getInstance().getFileScanner();
        // Every callback is passed on as it is; only onScanFinished also updates virusMap and the
        // stored level.
        deepScanner.scan(new IVirusScanCallBack() {
            @Override
            public void onScanStart(long count) {
                callBack.onScanStart(count);
            }

            @Override
            public void onProgressChange(float percent, long count) {
                callBack.onProgressChange(percent, count);
            }

            @Override
            public void onVirusAdd(AppInfo virus) {
                callBack.onVirusAdd(virus);
            }

            @Override
            public void scanSingleIng(String packageName, String level, String path) {
                callBack.scanSingleIng(packageName, level, path);
            }

            /**
             * The dangerous files join the virus map, keyed by path, and make the level DANGER.
             */
            @Override
            public void onScanFinished(List<AppInfo> virus, List<AppInfo> apks, long count, boolean overTime) {
                // A run that went over time counts as not finished.
                scanFinished = !overTime;
                for (AppInfo app : virus) {
                    virusMap.put(app.getFilePath(), app);
                }
                // A deep scan that finds nothing leaves the stored level as it was; when it does
                // find dangers, the count covers the whole virusMap, quick-scan entries included.
                if (!virus.isEmpty()) {
                    AppSettings.getInstance().setString(KEY_SECURITY_LEVEL, VirusEntity.SecurityLevel.DANGER.name());
                    AppSettings.getInstance().setProblemNums(virusMap.size() + extraDangerCount);
                }
                callBack.onScanFinished(virus, apks, count, overTime);
            }
        });
    }

    /**
     * Stops the running scan; its later results are dropped.
     */
    public void stopScan() {
        // scanToken is non-null from startScan until stopScan, so process and the fast scan are
        // stopped only then; setting it to null makes pending callbacks return.
        if (scanToken != null) {
            scanToken = null;
            process.stopProcess(true);
            AvlScanMgr.getInstance().stopFastScan();
        }
        // deepScanner is kept after a deep scan, so every later stopScan calls stop on it again.
        if (deepScanner != null) {
            deepScanner.stop();
        }
    }

    /**
     * Called when the quick scan is tapped, before its animations: stops an earlier scan and
     * clears the last results.
     */
    public void prepareScan() {
        stopScan();
        scanCanceled = false;
        virusMap.clear();
        riskMap.clear();
        riskCount = 0;
        garbageSize = 0;
        // The maps are cleared in place but the record lists are replaced, so lists taken from the
        // getters earlier keep their old records, while maps taken earlier become empty.
        browserRecords = new ArrayList<String>();
        searchRecords = new ArrayList<String>();
        clipboardSize = 0;
    }

    /**
     * Ends the quick scan: canceled is true when the user stopped it, false when it completed
     * (then the home screen is told that the stored results changed).
     */
    public void finishScan(boolean canceled) {
        scanCanceled = canceled;
        stopScan();
        if (!canceled) {
            // Posted only when the scan completes, so a canceled scan does not make the home
            // screen redraw.
            EventBus.getDefault().post(new ScanResultEvent.HandleDatas());
        }
    }

    /**
     * Measures the junk on the device on a worker thread and reports its size in bytes on the
     * main thread; getJunks then gives the items.
     */
    public void scanJunk(final JunkCallBack callBack) {
        ThreadPool.get("junk").execute(new Runnable() {
            @Override
            public void run() {
                // findJunk runs on the junk pool thread; junks is replaced only on the main
                // thread, so getJunks never returns a list that is still being filled.
                final List<JunkInfo> found = findJunk();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        junks = found;
                        // Adds up the item sizes: 4096 + 1024 bytes report 5120, and no items
                        // report 0.
                        long size = 0;
                        for (JunkInfo junk : found) {
                            size += junk.getSize();
                        }
                        callBack.onFindJunk(size);
                    }
                });
            }
        });
    }

    /**
     * The items of the last scanJunk.
     */
    public List<JunkInfo> getJunks() {
        return junks;
    }

    /**
     * The junk on the device now: this app's cache, the storage cache of each installed app, and
     * the storage folders of apps that are no longer installed. Only items holding files count.
     */
    public List<JunkInfo> findJunk() {
        Context context = AppContext.context;
        PackageManager pm = context.getPackageManager();
        List<JunkInfo> found = new ArrayList<JunkInfo>();
        addJunk(found, context.getCacheDir());
        // Under Android/data, obb and media, a folder named after an installed package adds only
        // its cache subfolder, and only under data. A folder whose name matches no installed
        // package is added whole.
        for (String area : new String[]{"data", "obb", "media"}) {
            File[] dirs = new File(Environment.getExternalStorageDirectory(), "Android/" + area).listFiles();
            // listFiles gives null when the folder is missing or unreadable, which ends this loop
            // at once.
            for (int i = 0; dirs != null && i < dirs.length; i++) {
                if (!dirs[i].isDirectory()) {
                    continue;
                }
                try {
                    // getPackageInfo throws NameNotFoundException for an unknown name, so the
                    // catch is what marks a leftover folder.
                    pm.getPackageInfo(dirs[i].getName(), 0);
                    if ("data".equals(area)) {
                        addJunk(found, new File(dirs[i], "cache"));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    addJunk(found, dirs[i]);
                }
            }
        }
        return found;
    }

    private static void addJunk(List<JunkInfo> found, File file) {
        JunkInfo junk = new JunkInfo(file.getPath());
        if (junk.getSize() > 0) {
            found.add(junk);
        }
    }

    /**
     * Reads the browser history, the browser's search records and the clipboard again; the
     * getters then give them.
     */
    public void scanPrivacy() {
        // Only history rows with bookmark 0 are read, which keeps bookmarks out of the count and
        // out of clearPrivacy's delete.
        browserRecords = queryColumn(BROWSER_HISTORY, "url", "bookmark = ?", new String[]{"0"});
        searchRecords = queryColumn(BROWSER_SEARCHES, "search", null, null);
        // A null clip counts as 0, and items whose text comes out empty are not counted.
        ClipData clip = clipboard().getPrimaryClip();
        clipboardSize = 0;
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            if (!TextUtils.isEmpty(clip.getItemAt(i).coerceToText(AppContext.context))) {
                clipboardSize++;
            }
        }
    }

    /**
     * Deletes the records scanPrivacy found and empties the clipboard.
     */
    public void clearPrivacy() {
        ContentResolver resolver = AppContext.context.getContentResolver();
        // Each delete runs only if the last scanPrivacy found rows, and it uses the same
        // selection, so bookmarks stay.
        if (!browserRecords.isEmpty()) {
            resolver.delete(BROWSER_HISTORY, "bookmark = ?", new String[]{"0"});
        }
        if (!searchRecords.isEmpty()) {
            resolver.delete(BROWSER_SEARCHES, null, null);
        }
        if (clipboardSize > 0) {
            // clearPrimaryClip exists from API 28; older systems replace the clip with an empty
            // plain-text one instead.
            if (Build.VERSION.SDK_INT >= 28) {
                clipboard().clearPrimaryClip();
            } else {
                clipboard().setPrimaryClip(ClipData.newPlainText("", ""));
            }
        }
        // Reads again so that the getters and counts show what is left after the deletes.
        scanPrivacy();
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * The values of one column; empty when the provider is missing (the browser provider is gone
     * from newer systems).
     */
    private static List<String> queryColumn(Uri uri, String column, String selection, String[] args) {
        List<String> values = new ArrayList<String>();
        Cursor cursor = AppContext.context.getContentResolver().query(uri, new String[]{column},
                selection, args, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
            cursor.close();
        }
        return values;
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
        // Returns the live map, not a copy: prepareScan clears it in place, so a caller holding it
        // sees it empty.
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
     * Risky apps of the last quick scan, keyed by package name.
     */
    public Map<String, AppInfo> getRiskMap() {
        return riskMap;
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
        // Written through AppSettings by saveResults and by a deep scan that finds dangers.
        return AppSettings.getInstance().getProblemNums();
    }

    /**
     * Time of the last finished quick scan; 0 when there was none.
     */
    public long getLastScanTime() {
        return AppSettings.getInstance().getLongOrDefault(KEY_LAST_SCAN_TIME, 0L);
    }

    /**
     * Time the home screen last asked for its prompt; 0 when it never did.
     */
    public long getLastPromptTime() {
        return AppSettings.getInstance().getLongOrDefault(KEY_LAST_PROMPT_TIME, 0L);
    }

    /**
     * Stores the current time in ms, which getLastPromptTime reads back.
     */
    public void savePromptTime() {
        AppSettings.getInstance().setLong(KEY_LAST_PROMPT_TIME, System.currentTimeMillis());
    }

    /**
     * Each notification switch reads or writes one AppSettings flag directly; the push getters
     * below only return these switches.
     */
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
