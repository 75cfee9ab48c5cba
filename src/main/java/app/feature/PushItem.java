/*
 * Common base for posted notifications: a subclass supplies its type and tap target, and this
 * class builds the Notification, posts it and keeps per-rule counters in PrefUtils. show calls
 * createNotification, which asks the hooks createRemoteViews, createIntent, getAction,
 * createDeleteIntent and isPersistent in turn, then onShown records the post. The static getters
 * read the same three per-rule keys that onShown writes, so the counts can be read without an
 * instance.
 */
package app.feature;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import com.smart.armor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;
import mobi.norlevio.browserlibrary.push.PushConstants;
import mobi.norlevio.browserlibrary.push.receiver.PushReceiver;

/**
 * Base of the app's notifications: text, icon, id and the push rule they follow. A tap goes as a
 * broadcast to PushReceiver, which hands the wrapped createIntent to PushService.
 */
public abstract class PushItem {
    /**
     * The system keeps a channel's settings under its id, so a different id here would make a new
     * channel.
     */
    private static final String CHANNEL_ID = "push";
    protected String title;
    protected String content;
    /**
     * Text of the notification's button.
     */
    protected String buttonText;
    protected Bitmap bitmap;
    /**
     * Used both as the id given to NotificationManager.notify and as the request code of the tap
     * and delete PendingIntents, so two items sharing an id replace each other's notification.
     */
    protected int notificationId;
    /**
     * May be null; then the item is always enabled and onShown keeps no counters for it.
     */
    protected PushConfigBean.PushRuleItem rule;
    /**
     * Extra text set by the check that builds the push, such as a junk size or an app name.
     */
    public String extraText;

    public PushItem() {
    }

    public PushItem(String title, String content, String buttonText, Bitmap bitmap, int notificationId,
                    PushConfigBean.PushRuleItem rule) {
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.bitmap = bitmap;
        this.notificationId = notificationId;
        this.rule = rule;
    }

    public abstract String getPushType();

    /**
     * The screen a tap opens; null when the push has no tap target.
     */
    public abstract Intent createIntent(Context context);

    /**
     * Action of the push.
     */
    public String getAction() {
        return null;
    }

    /**
     * Whether the notification stays ongoing.
     */
    public boolean isPersistent() {
        return false;
    }

    /**
     * A push without a rule is enabled; otherwise the rule must be open.
     */
    protected boolean isEnabled(Context context) {
        return rule == null || rule.isOpen();
    }

    /**
     * Posts the notification under notificationId, then records the push through onShown. False
     * when there was nothing to post.
     */
    public boolean show(Context context) {
        Notification notification = createNotification(context);
        if (notification == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // notify with an id already on screen replaces that notification rather than adding a
        // second one.
        manager.notify(notificationId, notification);
        onShown(context);
        return true;
    }

    /**
     * Tracks the push and counts it under its rule for getDailyPushCount, getTotalPushCount and
     * getLastPushTime.
     */
    public void onShown(Context context) {
        // The id goes out as text; concatenating with the empty string turns the int into a
        // String.
        PushTracker.track("" + notificationId, title);
        if (rule == null) {
            return;
        }
        // Both counts are read before LAST_TIME is overwritten, because the daily count depends on
        // the day of the previous push. The first push on a new day reads 0 and stores 1; in the
        // other order it would see today's time and increment yesterday's count, say 3 to 4.
        int daily = getDailyPushCount(context, rule);
        long total = getTotalPushCount(context, rule);
        PrefUtils.putInt(context, key("DAILY_COUNT", rule), daily + 1);
        PrefUtils.putLong(context, key("TOTAL_COUNT", rule), total + 1);
        // Read back by getLastPushTime, and through the day it falls on by getDailyPushCount.
        PrefUtils.putLong(context, key("LAST_TIME", rule), System.currentTimeMillis());
    }

    /**
     * Broadcast sent when the user clears the notification.
     */
    protected Intent createDeleteIntent(Context context) {
        Intent intent = new Intent(context, PushReceiver.class);
        // The action is what keeps this PendingIntent apart from the tap one, since both go to
        // PushReceiver with the same request code.
        intent.setAction("com.smart.armor.ACTION_DELETE_PUSH");
        intent.putExtra(PushConstants.PushKeys.PUSH_ID, notificationId);
        return intent;
    }

    /**
     * Custom content view; null gives the standard notification layout.
     */
    protected RemoteViews createRemoteViews(Context context) {
        return null;
    }

    public Notification createNotification(Context context) {
        // Ongoing and auto-cancel come from one flag: a persistent item stays after a tap and is
        // not cleared by a swipe, any other is removed when tapped.
        Notification.Builder builder = newBuilder(context)
                .setSmallIcon(R.drawable.notify_small_logo)
                .setContentTitle(title)
                .setContentText(content)
                .setSubText(extraText)
                .setWhen(System.currentTimeMillis())
                .setOngoing(isPersistent())
                .setAutoCancel(!isPersistent());
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        RemoteViews views = createRemoteViews(context);
        if (views != null) {
            // Custom views replace the standard body built from title and content.
            builder.setContent(views);
        }
        Intent target = createIntent(context);
        if (target != null) {
            // The target is started later from a receiver and a service, outside any activity, and
            // starting an activity from there needs NEW_TASK.
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent click = new Intent(context, PushReceiver.class);
            click.setAction(getAction());
            // The target travels as a Parcelable extra; the receiver, not this class, decides when
            // to start it.
            click.putExtra("PUSH_INTENT_KEY", target);
            click.putExtra(PushConstants.PushKeys.ACTION_TYPE, "com.smart.armor.NOTIFICATION_SHOW_ACTION");
            // FLAG_UPDATE_CURRENT makes a notification posted again under the same id carry the
            // new extras instead of those from the earlier post.
            builder.setContentIntent(PendingIntent.getBroadcast(context, notificationId, click,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
        Intent delete = createDeleteIntent(context);
        if (delete != null) {
            builder.setDeleteIntent(PendingIntent.getBroadcast(context, notificationId, delete,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return builder.build();
    }

    /**
     * A builder on the app's one notification channel (SDK 26 and up), which it creates. A
     * notification posted again under its id makes no second sound.
     */
    static Notification.Builder newBuilder(Context context) {
        // Below SDK 26 there are no channels, so the builder is made without one.
        if (Build.VERSION.SDK_INT < 26) {
            return new Notification.Builder(context).setOnlyAlertOnce(true);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs on every build; creating a channel that already exists keeps the user's settings
        // for it, so only the first call has an effect on them.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        return new Notification.Builder(context, CHANNEL_ID).setOnlyAlertOnce(true);
    }

    /**
     * Number of pushes of this rule posted today (since local midnight).
     */
    public static int getDailyPushCount(Context context, PushConfigBean.PushRuleItem rule) {
        // Any day difference other than 0 means the stored count belongs to an earlier day, so it
        // reads as 0; it is not cleared here, and onShown then overwrites it with 1.
        if (DateUtil.daysSince(dayOf(getLastPushTime(context, rule))) != 0) {
            return 0;
        }
        return PrefUtils.getInt(context, key("DAILY_COUNT", rule), 0);
    }

    /**
     * Number of pushes of this rule ever posted; 0 means never.
     */
    public static long getTotalPushCount(Context context, PushConfigBean.PushRuleItem rule) {
        return PrefUtils.getLong(context, key("TOTAL_COUNT", rule), 0L);
    }

    /**
     * Time in ms of the last push of this rule; 0 means never.
     */
    public static long getLastPushTime(Context context, PushConfigBean.PushRuleItem rule) {
        return PrefUtils.getLong(context, key("LAST_TIME", rule), 0L);
    }

    private static String key(String kind, PushConfigBean.PushRuleItem rule) {
        // Keys are "PUSH_" + kind + "_" + rule name, so a rule named PUSH_CPU_COOL counts under
        // PUSH_DAILY_COUNT_PUSH_CPU_COOL; renaming a rule starts its counts over, and a null rule
        // throws here.
        return "PUSH_" + kind + "_" + rule.getName();
    }

    /**
     * The local date of a time as DateUtil reads it; null for 0 (never).
     */
    private static String dayOf(long time) {
        if (time <= 0) {
            return null;
        }
        // Formatted in the default time zone, so "today" follows the device's clock and zone;
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
