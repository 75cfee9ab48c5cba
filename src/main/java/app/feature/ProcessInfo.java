/*
 * Builds a list of user-installed apps that have live processes, one entry per package, with the
 * summed memory of those processes. getRunningApps walks the system's process list and maps each
 * process to a package. It drops unknown, system and own packages, and adds each process's PSS to
 * its package's entry. Instances are only made there, so the accessors read a fixed
 * ApplicationInfo and a memory total that is complete once the list is returned.
 */
package app.feature;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An installed app with processes running now, and the memory they use.
 */
public class ProcessInfo {
    private final ApplicationInfo app;
    private final String appName;
    /**
     * Running total in bytes, filled only while getRunningApps scans; it starts at 0 and grows by
     * one PSS reading per process.
     */
    private long memory;

    private ProcessInfo(ApplicationInfo app, String appName) {
        this.app = app;
        this.appName = appName;
    }

    /**
     * The running apps other than this one and the system's, in the order the system lists them.
     */
    public static List<ProcessInfo> getRunningApps(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        // Keyed by package so that several processes of one app, such as com.x and com.x:remote,
        // fold into one entry; the linked map keeps the order in which packages are first met.
        Map<String, ProcessInfo> apps = new LinkedHashMap<String, ProcessInfo>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The system can return null when no process is visible, which gives an empty list here.
        if (processes == null) {
            return new ArrayList<ProcessInfo>();
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The package is the first entry of pkgList; without one it is the process name up to
            // the first colon, so "com.x:remote" gives "com.x".
            String pkg = process.pkgList != null && process.pkgList.length > 0
                    ? process.pkgList[0] : process.processName.split(":")[0];
            ProcessInfo info = apps.get(pkg);
            if (info == null) {
                ApplicationInfo app;
                try {
                    app = pm.getApplicationInfo(pkg, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                // Exclusion is tested only when a package is first met; excluded packages never
                // enter the map, so each of their later processes repeats the lookup and is
                // skipped again.
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || pkg.equals(context.getPackageName())) {
                    continue;
                }
                info = new ProcessInfo(app, app.loadLabel(pm).toString());
                apps.put(pkg, info);
            }
            Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
            if (memory != null && memory.length > 0 && memory[0] != null) {
                // getTotalPss is in kilobytes; multiplying by 1024L gives bytes in long
                // arithmetic, so 51,200 KB adds 52,428,800.
                info.memory += memory[0].getTotalPss() * 1024L;
            }
        }
        return new ArrayList<ProcessInfo>(apps.values());
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return app.packageName;
    }

    public String getApkPath() {
        return app.sourceDir;
    }

    /**
     * Bytes of memory the app's processes use.
     */
    public long getMemory() {
        return memory;
    }

    public android.graphics.drawable.Drawable loadIcon(Context context) {
        return app.loadIcon(context.getPackageManager());
    }

    /**
     * Asks the system to stop the app's background processes.
     */
    public void stop(Context context) {
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .killBackgroundProcesses(app.packageName);
    }
}
