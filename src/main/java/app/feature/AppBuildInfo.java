/*
 * Lazily created singleton that reads the app's version name and the manifest's CHANNEL meta-data
 * through the PackageManager. Both getters return an empty string rather than null when the value
 * is missing.
 */
package app.feature;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Facts about this app that go into server requests: its version and its distribution channel.
 */
public class AppBuildInfo {
    private static AppBuildInfo instance;

    private final Context context;

    private AppBuildInfo(Context context) {
        // Only the application context is kept, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppBuildInfo getInstance(Context context) {
        // The first caller's context is the one used for the rest of the process.
        if (instance == null) {
            instance = new AppBuildInfo(context);
        }
        return instance;
    }

    /**
     * "" when the package cannot be read.
     */
    public String getVersionName() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The channel the app was distributed through: the manifest's "CHANNEL" meta-data, "" when
     * it is absent.
     */
    public String getChannel() {
        try {
            // Without GET_META_DATA the returned metaData is null, and the channel would always be
            // empty.
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Meta-data with no CHANNEL key, or with no meta-data at all, falls through to the
            // empty string.
            String channel = data == null ? null : data.getString("CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
