/*
 * Application-wide entry for posting PushItems after their rule check, plus static helpers for the
 * first-start time and the persistent bar. The instance holds only the application context, which
 * post and refresh pass on to PushItem and PushScheduler.
 */
package app.feature;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts the app's notifications and keeps the persistent notification bar.
 */
public class PushManager {
    private static final String KEY_FIRST_START_TIME = "PUSH_FIRST_START_TIME";
    /**
     * Id of the persistent notification bar (OngoingNotification).
     */
    static final int PERSIST_NOTIFICATION_ID = 256;
    private static PushManager instance;

    private final Context context;

    private PushManager(Context context) {
        // Keeping the application context means the singleton never holds an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * One instance per application (a new application, as in each test run, gets its own).
     */
    public static synchronized PushManager getInstance(Context context) {
        // Identity comparison: a caller from a different application object gets a fresh instance
        // that replaces the old one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushManager(context);
        }
        return instance;
    }

    /**
     * Shows the item when its rule allows it.
     */
    public void post(PushItem item) {
        if (item != null && item.isEnabled(context)) {
            item.show(context);
        }
    }

    /**
     * Run each time the persistent bar is shown: sets the push alarms that are not set (after a
     * reboot, say). It shows nothing, so the bar's onShown can call it.
     */
    public void refresh() {
        // false leaves alarms that are already set alone, so calling this often does not push
        // their next run back.
        PushScheduler.update(context, false);
    }

    /**
     * Time of the app's first start in ms, stored on the first call (MyApp makes it at start).
     */
    public static long getFirstStartTime(Context context) {
        long time = PrefUtils.getLong(context, KEY_FIRST_START_TIME, 0L);
        // A stored value of 0 or less counts as unset; the first call writes the current time, and
        // every later call returns that same value.
        if (time <= 0) {
            time = System.currentTimeMillis();
            PrefUtils.putLong(context, KEY_FIRST_START_TIME, time);
        }
        return time;
    }

    /**
     * Whether the app config turns the persistent notification bar on.
     */
    public static boolean isPersistNotificationEnabled(Context context) {
        return AdSettings.getAppConfig(context).persistNotification;
    }

    public static void cancelPersistNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(PERSIST_NOTIFICATION_ID);
    }
}
