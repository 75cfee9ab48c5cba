package app.feature;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Facts about this app that go into server requests: its version and its distribution channel.
 */
public class AppInfo2 {
    private static AppInfo2 instance;

    private final Context context;

    private AppInfo2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppInfo2 getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfo2(context);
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
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            String channel = data == null ? null : data.getString("CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
