/*
 * Routes push-related broadcasts to their handlers. A config-change broadcast reschedules pushes
 * when the push config version has risen past the one saved in preferences, and a push-config
 * broadcast reloads that config. Notification clicks, notification dismissals and timed alarms are
 * handed to PushService. Tests run in order and the first match wins, with the two config actions
 * checked before the action-type extra; broadcasts matching nothing are ignored.
 */
package mobi.norlevio.browserlibrary.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import mobi.norlevio.browserlibrary.push.PushConstants;
import mobi.norlevio.browserlibrary.push.service.PushService;

import org.dragonboy.alog.ALog;

import app.feature.AdSettings;
import app.feature.PushScheduler;
import app.feature.PrefUtils;

public class PushReceiver extends BroadcastReceiver {
    private final String logTag = "PushAlarmReceiver";
    /**
     * Key under which the last handled config version is stored; renaming it drops the saved
     * value.
     */
    private final String versionKey = "PUHS_VERSION_KRY";

    private long getLastVersion(Context context) {
        // Returns -1 when nothing is saved, so on first run any config version of 0 or more counts
        // as newer.
        return PrefUtils.getLong(context, versionKey, -1L);
    }

    private void saveVersion(Context context, long version) {
        PrefUtils.putLong(context, versionKey, version);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        ALog.d(logTag, 2, "onReceive:PushAlarmReceiver");
        String action = intent.getAction();

        // A missing or empty extra becomes "", so the action-type comparisons below always have a
        // string to test.
        String actionType = intent.getStringExtra(PushConstants.PushKeys.ACTION_TYPE);
        if (TextUtils.isEmpty(actionType)) {
            actionType = "";
        }

        if (action.equalsIgnoreCase("com.smart.armor.APP_CONFIG_CHANGE")) {
            long lastVersion = getLastVersion(context);
            long configVersion = AdSettings.getInstance(context).getPushConfigBean().getVersion();
            // Only a strictly newer version acts. For example, last 3 with version 3 does nothing;
            // version 4 saves 4 first, then calls PushScheduler.update.
            if (lastVersion < configVersion) {
                ALog.d("PushManager",4,"push 配置更新了 :" + configVersion + " lastVersion:" + lastVersion);
                // The version is saved before update runs, so a failure inside
                // PushScheduler.update still leaves it recorded, and the same version does not
                // trigger again.
                saveVersion(context, configVersion);
                PushScheduler.update(context, true);
            }
            return;
        }

        // No version comparison here: every such broadcast reloads the push config.
        if (action.equalsIgnoreCase("com.smart.armor.APP_PUSH_CONFIG_CHANGE")) {
            AdSettings.reloadPushConfig(context);
            return;
        }

        //通知点击
        if (actionType.equalsIgnoreCase("com.smart.armor.NOTIFICATION_SHOW_ACTION")) {
            Bundle data = new Bundle();
            data.putParcelable("PUSH_INTENT_KEY", (Intent) intent.getParcelableExtra("PUSH_INTENT_KEY"));
            data.putString(PushConstants.PushKeys.ACTION_TYPE, "com.smart.armor.NOTIFICATION_SHOW_ACTION");
            PushService.start(context, action, data);
            return;
        }

        //持久通知的点击
        if (actionType.equalsIgnoreCase("com.smart.armor.NOTIFICATION_SHOW_PERSIST_ACTION")) {
            Bundle data = new Bundle();
            data.putParcelable("PUSH_INTENT_KEY", (Intent) intent.getParcelableExtra("PUSH_INTENT_KEY"));
            data.putString(PushConstants.PushKeys.ACTION_TYPE, "com.smart.armor.NOTIFICATION_SHOW_PERSIST_ACTION");
            PushService.start(context, action, data);
            return;
        }

        // The PUSH_ID extra defaults to -1 when absent, and only that id is forwarded.
        if ("com.smart.armor.ACTION_DELETE_PUSH".equalsIgnoreCase(action)) {
            //通知被清理的处理
            int pushId = intent.getIntExtra(PushConstants.PushKeys.PUSH_ID, -1);
            Bundle data = new Bundle();
            data.putInt(PushConstants.PushKeys.PUSH_ID, pushId);
            PushService.start(context, action, data);
            return;
        }

        // Each alarm and time-check action is forwarded with no extras. Matching ignores case, but
        // the string passed on is the upper-case literal, so a lower-case broadcast still reaches
        // the service in canonical form.
        if (action.equalsIgnoreCase("com.smart.armor.ACTION_LOW_POWER_ALARM")) {
            PushService.start(context, "com.smart.armor.ACTION_LOW_POWER_ALARM", null);
        } else if (action.equalsIgnoreCase("com.smart.armor.ACTION_MEMORY_CLEAN_ALARM")) {
            PushService.start(context, "com.smart.armor.ACTION_MEMORY_CLEAN_ALARM", null);
        } else if (action.equalsIgnoreCase("com.smart.armor.ACTION_JUNK_FOND_ALARM")) {
            PushService.start(context, "com.smart.armor.ACTION_JUNK_FOND_ALARM", null);
        } else if (action.equalsIgnoreCase("com.smart.armor.ACTION_PRIVATE_CLEAN_ALARM")) {
            PushService.start(context, "com.smart.armor.ACTION_PRIVATE_CLEAN_ALARM", null);
        } else if (action.equalsIgnoreCase("com.smart.armor.ACTION_PROMT_SCAN_ALARM")) {
            PushService.start(context, "com.smart.armor.ACTION_PROMT_SCAN_ALARM", null);
        } else if (action.equalsIgnoreCase("com.smart.armor.ACTION_PROMT_LONG_SCAN_ALARM")) {
            PushService.start(context, "com.smart.armor.ACTION_PROMT_LONG_SCAN_ALARM", null);
        } else if (action.equalsIgnoreCase("com.smart.armor.ACTION_CPU_COOL_ALARM")) {
            PushService.start(context, "com.smart.armor.ACTION_CPU_COOL_ALARM", null);
        } else if (action.equalsIgnoreCase("com.smart.armor.ACTION_APP_LOCKER_ALARM")) {
            PushService.start(context, "com.smart.armor.ACTION_APP_LOCKER_ALARM", null);
        } else if (action.equalsIgnoreCase("com.smart.armor.ACTION_APP_LOCKER_SNOOPER_ALARM")) {
            PushService.start(context, "com.smart.armor.ACTION_APP_LOCKER_SNOOPER_ALARM", null);
        } else if (action.equalsIgnoreCase("com.smart.armor.ACTION_PUSH_VIRUS_UPDATE_ALARM")) {
            PushService.start(context, "com.smart.armor.ACTION_PUSH_VIRUS_UPDATE_ALARM", null);
        } else if (action.equalsIgnoreCase("com.smart.armor.ACTION_FAST_TIME_CHECK")) {
            PushService.start(context, "com.smart.armor.ACTION_FAST_TIME_CHECK", null);
        } else if (action.equalsIgnoreCase("com.smart.armor.ACTION_SLOW_TIME_CHECK")) {
            PushService.start(context, "com.smart.armor.ACTION_SLOW_TIME_CHECK", null);
        } else if (action.equalsIgnoreCase("com.smart.armor.ACTION_SLOWER_TIME_CHECK")) {
            PushService.start(context, "com.smart.armor.ACTION_SLOWER_TIME_CHECK", null);
        } else if (action.equalsIgnoreCase("com.smart.armor.ACTION_SLOWEST_TIME_CHECK")) {
            PushService.start(context, "com.smart.armor.ACTION_SLOWEST_TIME_CHECK", null);
        }

    }
}
