/*
 * Provides a process-wide singleton front end to app scanning, permission lookups and pay checks.
 * initialize must run before getInstance. The constructor sets up AppManager, FileScanner,
 * PermissionManager and ConfigLoader, then queues AvlInitializer on the zip pool. A full scan runs
 * startFastScan, then startScan, then collectApps and scanApps on the doscan pool; an
 * IScanInstallApp adapter reposts progress and the final result to the main looper for every
 * registered IVirusScanCallBack. After onScanFinished is delivered, stopFastScan removes the
 * listener.
 */
package com.smart.armor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.smart.armor.Iface.IAvlCallBack;
import com.smart.armor.Iface.IVirusScanCallBack;
import com.smart.armor.entity.info.AppHistoryEntity;
import com.smart.armor.entity.info.AppInfo;
import com.smart.armor.entity.info.VirusEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.feature.AppManager;
import app.feature.AvlInitializer;
import app.feature.AvlLogger;
import app.feature.ConfigLoader;
import app.feature.FileScanner;
import app.feature.PermissionManager;
import app.feature.Scanner;
import app.feature.ThreadPool;

public class AvlScanMgr {
    /**
     * 扫描安装应用的扫描结果回调函数
     */
    public interface IScanInstallApp {
        /**
         * 扫描安装应用的本次次扫描结果列表
         */
        void onScanEnd(List<AppInfo> validScanList, List<AppInfo> appDialogEntityList);

        void onScanNum(int scanNum);

        void onScanOverTime();

        void onSigleScan(String appName, String dangerous, String riskDetail);

    }

    /**
     * Everything here runs on the caller's thread except AvlInitializer.init, which is queued on
     * the zip pool, so the constructor can return before that init finishes.
     */
    private AvlScanMgr(Context context) {
        this.context = context;
        appManager = new AppManager(this.context);
        mainHandler = new Handler(Looper.getMainLooper());
        fileScanner = new FileScanner(this.context, appManager);
        // perm mgr init
        PermissionManager.init(this.context);
        ConfigLoader.init(this.context, false);
        ThreadPool.get("zip").execute(new Runnable() {
            @Override
            public void run() {
                AvlInitializer.init(AvlScanMgr.this.context);
            }
        });
    }

    /**
     * An instance is built only when none exists; later calls leave the first instance and its
     * context in place.
     */
    public static void initialize(Context context, IAvlCallBack listener) {
        if (instance == null) {
            instance = new AvlScanMgr(context);
        }
    }

    /**
     * Copies the static field into a local and throws NullPointerException when initialize has not
     * yet created the instance.
     */
    public static AvlScanMgr getInstance() {
        AvlScanMgr localInstance = instance;

        if (localInstance == null) {
            throw new NullPointerException();
        }

        return localInstance;
    }

    /**
     * 停止scan
     */
    public void stopScan() {
        // Only a scanner created by an earlier scanPackage call is stopped; before that call this
        // does nothing.
        if (scanner != null) {
            scanner.stop();
        }
    }

    public void scanPackage(String packageName) {
        Map<String, Boolean> permMap = PermissionManager.getInstance().getPermissionMap();

        // When the permission map is null or empty, nothing is scanned and no Scanner is created.
        if (permMap == null || permMap.size() == 0) {
            return;
        }

        // One Scanner is created on first use and reused for each later package.
        if (scanner == null) {
            scanner = new Scanner(this.context);
        }

        scanner.scan(packageName, permMap);
    }

    public boolean isPayable(String pkg) {
        // Non-blocking guard: if another call is already checking, this call returns false at once
        // instead of waiting. Each later return path sets the flag back to false.
        if (!payChecking.compareAndSet(false, true)) {
            AvlLogger.log(" pay check runnig!");
            return false;
        }

        if (payCache == null) {
            payCache = new HashMap<String, Boolean>();
        }

        // Whitelisted packages return true and lose any cached entry, so the whitelist is checked
        // on every call and its result is never cached.
        if (PermissionManager.getInstance().isPayWhiteListed(pkg)) {
            payCache.remove(pkg);
            payChecking.set(false);
            return true;
        }

        // A cached answer skips the permission lookup. For example, a package first found without
        // pay permission keeps returning false until it is whitelisted.
        if (payCache.containsKey(pkg)) {
            boolean payable = payCache.get(pkg);
            payChecking.set(false);
            return payable;
        }

        // The permission result is cached whether it is true or false.
        if (PermissionManager.getInstance().hasPayPermission(pkg)) {
            payCache.put(pkg, true);
            payChecking.set(false);
            return true;
        } else {
            payCache.put(pkg, false);
            payChecking.set(false);
            return false;
        }
    }

    private void registerCallBack(String key, IVirusScanCallBack callBack) {
        // Null callbacks are ignored. Because scanCallbacks is a map, a second registration under
        // the same key replaces the first.
        if (callBack != null) {
            this.scanCallbacks.put(key, callBack);
        }
    }

    private void unregisterCallBack(String key) {
        this.scanCallbacks.remove(key);
    }

    private void notifySingleScan(final String appName, final String dangerous, final String riskDetail) {

        // Posting to the main looper makes every listener run on the UI thread, even though the
        // callers run on doscan workers.
        this.mainHandler.post(new Runnable() {
            public void run() {
                for (IVirusScanCallBack callBack : scanCallbacks.values()) {
                    if (callBack != null) {
                        callBack.scanSingleIng(appName, dangerous, riskDetail);
                    }
                }

            }
        });
    }

    /**
     * Start scan apps.
     */
    private void startScan() {
        // Per-scan state is reset before the new scan is queued.
        this.scanCount = 0;
        this.scanOverTime = false;
        // Any work still pending on the doscan pool is cancelled before the new scan is queued.
        ThreadPool.get("doscan").cancelAll();
        ThreadPool.get("doscan").execute(new Runnable() {
            public void run() {

                // Adapts AppManager's progress calls to every registered IVirusScanCallBack.
                IScanInstallApp callback = new IScanInstallApp() {
                    @Override
                    public void onScanNum(int scanNum) {
                        //回调扫描数量
                        AvlScanMgr.this.scanCount = scanNum;
                        // The posted task reads scanCount when it runs on the main thread, not
                        // when it is posted.
                        AvlScanMgr.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (IVirusScanCallBack callBack : scanCallbacks.values()) {
                                    if (callBack != null) {
                                        callBack.onScanStart(AvlScanMgr.this.scanCount);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onScanOverTime() {
                        // Only sets a flag. Listeners receive it as the last argument of
                        // onScanFinished.
                        AvlScanMgr.this.scanOverTime = true;
                    }

                    @Override
                    public void onSigleScan(String appName, String dangerous, String riskDetail) {
                        notifySingleScan(appName, dangerous, riskDetail);
                    }

                    @Override
                    public void onScanEnd(List<AppInfo> validScanList, List<AppInfo> appDialogEntityList) {
                        notifyScanFinished(validScanList, appDialogEntityList);

                    }
                };

                //扫描安装应用
                Map<String, AppInfo> scanData = AvlScanMgr.this.appManager.collectApps(callback);

                // Collection and scanning run one after the other on the same worker, and both
                // receive the same adapter.
                AvlScanMgr.this.appManager.scanApps(scanData, callback);
            }
        });
    }

    /**
     * FastScan
     */
    public void startFastScan(boolean isOnlySuspicious, IVirusScanCallBack callBack) {
        // The key is fixed, so a second call replaces the previous listener.
        registerCallBack("fastScan", callBack);
        startScan();
    }

    /**
     * Stop fastscan.
     */
    public void stopFastScan() {
        // scanInstallApp tasks share the doscan pool, so any that are still pending are cancelled
        // here as well.
        ThreadPool.get("doscan").cancelAll();
        unregisterCallBack("fastScan");
    }

    /**
     * Notify scan finished.
     */
    void notifyScanFinished(final List<AppInfo> validScanList, final List<AppInfo> riskList) {

        // Listeners receive scanCount and scanOverTime as they stand when this task runs.
        this.mainHandler.post(new Runnable() {
            public void run() {
                for (IVirusScanCallBack callBack : scanCallbacks.values()) {
                    if (callBack != null) {
                        callBack.onScanFinished(validScanList, riskList, AvlScanMgr.this.scanCount, AvlScanMgr.this.scanOverTime);
                    }
                }

                // Runs after every listener has been notified, so the fastScan listener gets
                // onScanFinished once and is then unregistered; it also cancels pending doscan
                // work.
                stopFastScan();
            }
        });


    }

    public FileScanner getFileScanner() {
        return this.fileScanner;
    }

    public void scanInstallApp(final String packageName, final IScanInstallApp listener) {
        // Shares the doscan pool with full scans, so pending tasks are subject to its cancelAll
        // calls. The listener is handed straight to AppManager, not routed through mainHandler.
        ThreadPool.get("doscan").execute(new Runnable() {

            @Override
            public void run() {
                //扫描安装应用
                appManager.scanApp(packageName, listener);
            }
        });
    }

    public Map<String, AppInfo> getAppInfos() {
        return this.appManager.getAppInfos();
    }

    public int countRiskApps(List<AppInfo> resultList) {
        int num = 0;
        // A null or empty list returns 0 without calling AppManager.
        if (resultList != null && resultList.size() > 0) {
            num = appManager.countApps(resultList);
        }
        return num;
    }

    /**
     * 获取历史扫描
     */
    public List<AppHistoryEntity> getHistory() {
        return appManager.getHistoryDao().getHistoryData();
    }

    public boolean checkAppInfo(AppInfo info) {
        // A null info returns false before AppManager is consulted.
        if (info == null) {
            return false;
        } else {
            return appManager.checkAppInfo(info);
        }
    }


    public VirusEntity.PermissionItem getPermissionItem(String flag) {
        // A null or empty flag returns null without querying PermissionManager.
        if (TextUtils.isEmpty(flag)) {
            return null;
        }
        return PermissionManager.getInstance().getPermissionItem(flag);
    }

    /**
     * Stays null until scanPackage first passes its permission-map check.
     */
    Scanner scanner;
    /**
     * Maps a package name to its last pay-permission result; created on the first isPayable call
     * that passes the guard.
     */
    HashMap<String, Boolean> payCache;
    private static AvlScanMgr instance;

    private Context context;
    AppManager appManager;
    private FileScanner fileScanner;
    /**
     * Keyed by a caller-chosen name; iterated inside tasks posted to the main thread.
     */
    private Map<String, IVirusScanCallBack> scanCallbacks = new HashMap<String, IVirusScanCallBack>();

    /**
     * Written on the scan worker in onScanNum and read in main-thread tasks.
     */
    private int scanCount = 0;

    private Handler mainHandler = null;

    /**
     * Holds true while an isPayable call is running.
     */
    AtomicReference<Boolean> payChecking = new AtomicReference<Boolean>(false);

    private boolean scanOverTime = false;
}
