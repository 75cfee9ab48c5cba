/*
 * Builds and posts one of three notifications, chosen by type, each with its own tap action. The
 * junk notice sums JunkInfo sizes when it is posted. The charge notice reads the battery level
 * from AppContext. The APK notice's tap is a broadcast to AppChangeReceiver that carries the file
 * path.
 */
package app.feature;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.smart.armor.R;
import com.smart.armor.constant.Constant;
import com.smart.armor.activity.BatteryScanActivity;
import com.smart.armor.activity.CleanActivity;
import com.smart.armor.receiver.AppChangeReceiver;

import java.io.File;
import java.util.List;

/**
 * Notifications about app changes and the charger: type 3 leftovers of an uninstalled app (junks),
 * type 4 power disconnected, any other type an APK file of the package found at path.
 */
public class NotificationHelper {
    private NotificationHelper() {
    }

    /**
     * Posts under id 0x80 + type. A tap opens the junk clean (3), the battery saver (4), or
     * deletes the APK file through AppChangeReceiver.
     */
    public static void showNotification(Context context, int type, String pkgName, String path,
                                        List<JunkInfo> junks) {
        Context app = context.getApplicationContext();
        // Example: type 3 posts under 0x83 and type 4 under 0x84; a newer notice of the same type
        // replaces the one already shown.
        int id = 0x80 + type;
        String title;
        String text;
        PendingIntent tap;
        // junks must be non-null here, and its sizes are the ones measured when each JunkInfo was
        // made, not now.
        if (type == 3) {
            long size = 0;
            for (JunkInfo junk : junks) {
                size += junk.getSize();
            }
            title = app.getString(R.string.nt_residual_title,
                    AssetCopier.formatSize(size) + AssetCopier.formatSizeUnit(size));
            text = app.getString(R.string.nt_residual_desc, pkgName);
            // The request code equals the id, and FLAG_UPDATE_CURRENT replaces the extras of an
            // earlier PendingIntent with that code with these.
            tap = PendingIntent.getActivity(app, id, new Intent(app, CleanActivity.class).putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.frompush).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (type == 4) {
            title = app.getString(R.string.nt_charge_title, AppContext.getBatteryInfo().getLevel());
            text = app.getString(R.string.nt_charge_desc);
            tap = PendingIntent.getActivity(app, id, new Intent(app, BatteryScanActivity.class).putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.frompush).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // path must be non-null here, because new File(path) is built from it.
            title = app.getString(R.string.nt_apk_title, appLabel(app, pkgName));
            text = app.getString(R.string.nt_apk_desc, new File(path).getName());
            Intent delete = new Intent(app, AppChangeReceiver.class)
                    .setAction(AppChangeReceiver.ACTION_DELETE_APK).putExtra(AppChangeReceiver.EXTRA_PATH, path);
            // getBroadcast sends the tap straight to AppChangeReceiver with the delete action and
            // the path, so no screen opens.
            tap = PendingIntent.getBroadcast(app, id, delete, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Auto-cancel removes the notice once it is tapped.
        manager.notify(id, PushItem.newBuilder(app).setSmallIcon(R.drawable.notify_small_logo).setContentTitle(title)
                .setContentText(text).setContentIntent(tap).setAutoCancel(true).build());
    }

    private static CharSequence appLabel(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        try {
            // A package that is no longer installed falls back to its raw package name.
            return pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return pkgName;
        }
    }
}
