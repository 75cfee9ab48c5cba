/*
 * Walks external storage through FileScanHelper on the sdscan worker and collects every file until
 * the walk ends, the deadline passes or the scan is stopped. It then checks each file whose name
 * ends in .apk with checkApk, which reads the archive's package data and lets the AppManager
 * classify it. Every callback is posted to the main thread through post, which drops it once
 * running no longer holds this scan's token, so a stop or a newer scan silences older ones.
 * reportPending keeps at most one progress report waiting.
 */
package app.feature;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.smart.armor.Iface.IVirusScanCallBack;
import com.smart.armor.entity.config.AvlConfig;
import com.smart.armor.entity.info.AppInfo;
import com.smart.armor.entity.info.VirusEntity;
import com.smart.armor.mgr.FileScanHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The AVL engine's scanner of files on storage, used by the deep scan; it looks up apps through
 * the engine's AppManager.
 */
public class FileScanner {
    private final Context context;
    private final AppManager appManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Marks the running scan; null when none runs.
     */
    private volatile Object running;
    /**
     * Set by the worker when it posts a progress report and cleared on the main thread when that
     * report runs; volatile because both threads use it.
     */
    private volatile boolean reportPending;

    public FileScanner(Context context, AppManager appManager) {
        this.context = context;
        this.appManager = appManager;
    }

    /**
     * Scans the files on external storage on a worker, within avl.json's sd_scan seconds: first
     * counts them, then checks each APK file with the engine. Tells callBack on the main thread:
     * onScanStart(file count), the file being scanned (scanSingleIng: package, level, path) with
     * the progress (onProgressChange: percent, file count), onVirusAdd for each DANGER file, then
     * onScanFinished(DANGER files, every APK file, file count, whether time ran out). A stop ends
     * the reports.
     */
    public void scan(final IVirusScanCallBack callBack) {
        // A fresh token for each scan; a later scan() replaces running, which mutes this scan's
        // posts and ends its loops.
        final Object token = new Object();
        running = token;
        ThreadPool.get("sdscan").execute(new Runnable() {
            @Override
            public void run() {
                // Turns sd_scan seconds into milliseconds; 0 or less means no limit.
                long limit = AvlConfig.getConfig(context).getSdScanInterval() * 1000;
                // Half of Long.MAX_VALUE leaves room to add the current time without overflow.
                final long deadline = System.currentTimeMillis() + (limit > 0 ? limit : Long.MAX_VALUE / 2);
                final List<File> files = new ArrayList<File>();
                // A one-element array so the anonymous callback can set it; both the walk and the
                // check loop mark that time ran out.
                final boolean[] overTime = {false};
                FileScanHelper.getInstance().startScan(new FileScanHelper.IRecusiveTraver() {
                    public boolean isFindFileThenContinue(File file) {
                        files.add(file);
                        // Every found file is kept, and the answer is whether this scan is still
                        // the running one.
                        return running == token;
                    }

                    public void onScanEnd() {
                    }

                    // Files left out by the time limit are not checked; only the overtime flag
                    // records them.
                    public void leftOutTimeUnScaned(List<File> leftOutFiles) {
                        overTime[0] = true;
                    }

                    public long excuteMaxTiem() {
                        // The time left for the walk; it shrinks as the walk goes on and turns
                        // negative past the deadline.
                        return deadline - System.currentTimeMillis();
                    }
                });
                // Fixed after the walk; onScanStart and every progress value use it.
                final long count = files.size();
                post(token, new Runnable() {
                    public void run() {
                        callBack.onScanStart(count);
                    }
                });
                final List<AppInfo> virus = new ArrayList<AppInfo>();
                final List<AppInfo> apks = new ArrayList<AppInfo>();
                // Reset before the loop because no report is waiting yet.
                reportPending = false;
                // The stop check and the deadline check both run before each file, so a stop ends
                // the loop at the next file.
                for (int i = 0; i < count && running == token; i++) {
                    if (System.currentTimeMillis() > deadline) {
                        overTime[0] = true;
                        break;
                    }
                    final File file = files.get(i);
                    // Only .apk names are read; other files give null and count only toward
                    // progress.
                    final AppInfo app = file.getName().toLowerCase().endsWith(".apk") ? checkApk(file) : null;
                    // Progress after this file: with 4 files, the second gives 50.
                    final float percent = 100f * (i + 1) / count;
                    if (app != null) {
                        apks.add(app);
                        // The security level is kept as an ordinal, compared with DANGER's ordinal
                        // here and turned back into a name through values() in the report.
                        if (app.getSecurityLevel() == VirusEntity.SecurityLevel.DANGER.ordinal()) {
                            virus.add(app);
                            post(token, new Runnable() {
                                public void run() {
                                    callBack.onVirusAdd(app);
                                }
                            });
                        }
                    }
                    // One report waits at a time; it carries the file and progress of its moment.
                    if (!reportPending || app != null || i == count - 1) {
                        reportPending = true;
                        post(token, new Runnable() {
                            public void run() {
                                // Cleared before the callbacks so the worker can post the next
                                // report while these run.
                                reportPending = false;
                                callBack.scanSingleIng(app == null ? "" : app.getPackageName(), app == null ? ""
                                        : VirusEntity.SecurityLevel.values()[app.getSecurityLevel()].name(), file.getPath());
                                callBack.onProgressChange(percent, count);
                            }
                        });
                    }
                }
                post(token, new Runnable() {
                    public void run() {
                        // Cleared before onScanFinished, so the finish callback still runs but no
                        // later post of this scan is delivered.
                        running = null;
                        // virus is a subset of apks; the worker has finished adding to both before
                        // this post is made.
                        callBack.onScanFinished(virus, apks, count, overTime[0]);
                    }
                });
            }
        });
    }

    /**
     * Ends the running scan; nothing more of it is reported.
     */
    public void stop() {
        // Queued posts check the token when they run, so reports already waiting are dropped as
        // well.
        running = null;
    }

    private void post(final Object token, final Runnable report) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (running == token) {
                    report.run();
                }
            }
        });
    }

    /**
     * The APK file read and classified like an installed app (black list, the risk permissions
     * it requests); null when it is not a readable APK.
     */
    AppInfo checkApk(File file) {
        PackageManager pm = context.getPackageManager();
        // GET_PERMISSIONS fills requestedPermissions, which go into the AppInfo.
        PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_PERMISSIONS);
        if (info == null) {
            return null;
        }
        AppInfo app = new AppInfo();
        app.setPackageName(info.packageName);
        app.setAppVersionName(info.versionName);
        app.setAppVersionCode(info.versionCode);
        app.setAppPermissions(info.requestedPermissions);
        app.setFilePath(file.getPath());
        app.setAppSize("" + file.length());
        ApplicationInfo ai = info.applicationInfo;
        if (ai != null) {
            // An archive's ApplicationInfo does not point at the file; setting both source paths
            // lets getApplicationLabel read the label from it.
            ai.sourceDir = file.getPath();
            ai.publicSourceDir = file.getPath();
        }
        CharSequence label = ai == null ? null : pm.getApplicationLabel(ai);
        // Falls back to the file name when no label can be read.
        app.setAppName(label == null ? file.getName() : label.toString());
        appManager.classify(app);
        return app;
    }
}
