/*
 * Keeps one repeating alarm per timed push rule in step with the push config. update looks each
 * rule up by name and finds any existing alarm through a PendingIntent lookup. It cancels that
 * alarm when the rule is off, and sets one when the rule is on and no alarm exists or force asks.
 * Alarms arrive as broadcasts to PushReceiver carrying the rule's action.
 */
package app.feature;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;
import mobi.norlevio.browserlibrary.push.receiver.PushReceiver;

/**
 * Sets the alarms that send the push check actions to PushReceiver, at the intervals of the push
 * config.
 */
public class PushScheduler {
    /**
     * Each timed push rule and the alarm action PushReceiver hands to PushService for it. The risk
     * and new-install pushes follow events, not alarms.
     */
    private static final String[][] ALARMS = {
            {"PUSH_LOW_POWER", "com.smart.armor.ACTION_LOW_POWER_ALARM"},
            {"PUSH_MEMORY_CLEAN", "com.smart.armor.ACTION_MEMORY_CLEAN_ALARM"},
            {"PUSH_JUNK_FOND", "com.smart.armor.ACTION_JUNK_FOND_ALARM"},
            {"PUSH_PRIVATE_CLEAN", "com.smart.armor.ACTION_PRIVATE_CLEAN_ALARM"},
            {"PUSH_PROMT_SCAN", "com.smart.armor.ACTION_PROMT_SCAN_ALARM"},
            {"PUSH_PROMT_LONG_TIME_SCAN", "com.smart.armor.ACTION_PROMT_LONG_SCAN_ALARM"},
            {"PUSH_CPU_COOL", "com.smart.armor.ACTION_CPU_COOL_ALARM"},
            {"PUSH_APP_LOCKER", "com.smart.armor.ACTION_APP_LOCKER_ALARM"},
            {"PUSH_APP_LOCKER_SNOOPER", "com.smart.armor.ACTION_APP_LOCKER_SNOOPER_ALARM"},
            {"PUSH_VIRUS_UPDATE", "com.smart.armor.ACTION_PUSH_VIRUS_UPDATE_ALARM"},
    };

    private PushScheduler() {
    }

    /**
     * Sets a repeating alarm for each open rule and cancels the alarm of each closed or missing
     * one. An alarm comes every half check interval (15 minutes at least), so a check that comes a
     * little early for AbstractPush.canCheck is followed by one that is not. force sets every
     * alarm again even when it is already set.
     */
    public static void update(Context context, boolean force) {
        PushConfigBean config = AdSettings.getInstance(context).getPushConfigBean();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < ALARMS.length; i++) {
            PushConfigBean.PushRuleItem rule = config.getRuleItemByName(ALARMS[i][0]);
            Intent intent = new Intent(context, PushReceiver.class).setAction(ALARMS[i][1]);
            // The row index is the request code, so reordering or inserting rows leaves existing
            // alarms unmatched. FLAG_NO_CREATE only looks up a matching PendingIntent and gives
            // null when none exists, which is how a set alarm is found.
            PendingIntent set = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_NO_CREATE);
            if (rule == null || !rule.isOpen()) {
                if (set != null) {
                    alarms.cancel(set);
                    // The PendingIntent is cancelled as well as the alarm; otherwise the lookup
                    // above would keep finding it and treat the rule as still scheduled.
                    set.cancel();
                }
            } else if (force || set == null) {
                // For example, an interval of 3600 gives 1,800,000 ms (30 minutes), while 600
                // gives 300,000 ms and is raised to the 15-minute floor of 900,000 ms.
                long period = Math.max(rule.getCheckInteval() * 500L, AlarmManager.INTERVAL_FIFTEEN_MINUTES);
                // RTC does not wake the device and inexact repeating lets the system shift the
                // time, so a check can come later than one period; the first alarm is one period
                // from now.
                alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + period, period,
                        PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
    }
}
