package app.feature;

import android.content.Context;

import java.util.List;

/**
 * Notifications about app changes and the charger: type 3 leftovers of an uninstalled app (junks),
 * type 4 power disconnected, any other type an APK file of the package found at path.
 */
public class NotificationHelper {

    private NotificationHelper() {
    }

    public static void showNotification(Context context, int type, String pkgName, String path,
                                        List<JunkInfo> junks) {
        throw new UnsupportedOperationException("FILL");
    }
}
