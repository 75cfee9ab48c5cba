/*
 * Reads an app icon straight from an APK file through PackageManager, with the system's default
 * icon as the fallback.
 */
package app.feature;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Icons of APK files that are not installed.
 */
public class IconUtil {

    private IconUtil() {
    }

    /**
     * The icon of the app in the APK at apkPath; the system's default icon when the file cannot
     * be read as an APK.
     */
    public static Drawable getIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo gives null when the file is missing or is not an APK, and a null
        // path never reaches it; both lead to the default icon.
        PackageInfo info = apkPath == null ? null : pm.getPackageArchiveInfo(apkPath, 0);
        if (info != null && info.applicationInfo != null) {
            ApplicationInfo app = info.applicationInfo;
            // The archive's resources are found through these paths.
            app.sourceDir = apkPath;
            app.publicSourceDir = apkPath;
            return app.loadIcon(pm);
        }
        return pm.getDefaultActivityIcon();
    }
}
