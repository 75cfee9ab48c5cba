/*
 * Reports an update when the version code stored by the update config in AppSettings is above this
 * app's installed version code; one process-wide instance does the check.
 */
package feature;

import android.content.Context;
import android.content.pm.PackageManager;

import app.feature.AppSettings;

/**
 * Tells whether a newer version of the app is out, as the update config last announced it.
 */
public class UpgradeHelper {
    private static UpgradeHelper instance;

    private final Context context;

    private UpgradeHelper(Context context) {
        // Keeps only the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so two first calls cannot create two instances; the context passed on later
     * calls is ignored.
     */
    public static synchronized UpgradeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeHelper(context);
        }
        return instance;
    }

    /**
     * True when the announced version code is above the installed one.
     */
    public boolean hasUpdate() {
        long installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be looked up, no update is reported.
            return false;
        }
        return AppSettings.getInstance().getAppNeedUpdateVersion() > installed;
    }
}
