/*
 * Decides whether a push type may run a check now, and posts a finished item while recording when
 * it did. canCheck applies a global gate, then the user's switch for this type, then this type's
 * server rule: the open flag, the daily cap and the check interval. Subclasses supply getPushType,
 * call canCheck before their own work, and end with postPush. canCheck and postPush use the same
 * preference key from getCheckKey, so a successful post restarts this type's interval.
 */
package app.feature;

import android.text.TextUtils;

import com.smart.armor.MyApp;
import com.smart.armor.mgr.ScanManager;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

public abstract class AbstractPush implements PushCheck {

    /**
     * Builds one preference key per push type, for example "check_PUSH_LOW_POWER", holding the
     * time of the last check or post.
     */
    protected String getCheckKey() {
        return "check_" + getPushType();
    }

    /**
     * A null item is ignored, so the stamp only moves when something is actually handed to the
     * push manager.
     */
    protected void postPush(PushItem item) {
        if (item != null) {
            PushManager.getInstance(MyApp.getAppContext()).post(item);
            PrefUtils.putLong(AppContext.context, getCheckKey(), System.currentTimeMillis());
        }
    }

    protected boolean canCheck() {
        // The global gate runs first; when it refuses, no per-type setting is read.
        if (!PushGate.isAllowed(AppContext.context)) {
            return false;
        }

        String pushType = getPushType();
        // An empty type, or a type not listed below, counts as switched on and is limited only by
        // its rule.
        boolean userOn = true;
        ALog.d("PushManager", 2, "check:" + pushType);


        // the user can switch off each push type
        if (!TextUtils.isEmpty(pushType)) {
            if (pushType.equalsIgnoreCase("PUSH_PRIVATE_CLEAN")) {
                userOn = ScanManager.getInstance().isPrivateCleanPushOn();
            } else if (pushType.equalsIgnoreCase("PUSH_JUNK_FOND")) {
                userOn = ScanManager.getInstance().isJunkPushOn();
            } else if (pushType.equalsIgnoreCase("PUSH_LOW_POWER")) {
                userOn = ScanManager.getInstance().isLowPowerPushOn();
            } else if (pushType.equalsIgnoreCase("PUSH_MEMORY_CLEAN")) {
                userOn = ScanManager.getInstance().isMemoryCleanPushOn();
            } else if (pushType.equalsIgnoreCase("PUSH_RISK_FOND")) {
                userOn = ScanManager.getInstance().isRiskPushOn();
            }
        }

        if (!userOn) {
            ALog.d("PushManager", 2, " user off :" + pushType);
            return false;
        }

        // With no rule for this type, the remaining limits are skipped and the check passes.
        PushConfigBean.PushRuleItem rule = AdSettings
                .getInstance(MyApp.getAppContext()).getPushConfigBean()
                .getRuleItemByName(pushType);
        if (rule != null) {
            if (!(rule.isOpen())) {
                return false;
            }
            // A daily limit of zero or less means no cap; with a limit of 3 and 3 pushes today,
            // the check stops here.
            int times = PushItem.getDailyPushCount(AppContext.context, rule);
            if (rule.getDailyTimes() > 0 && times >= rule.getDailyTimes()) {
                ALog.d("PushManager", 2, "can not check pushNum exceed:" + pushType + " " + times);
                return false;
            }
            long now = System.currentTimeMillis();
            long lastCheckTime = PrefUtils.getLong(AppContext.context, getCheckKey(), 0);
            // The first check of a type finds no stamp, so it stores the current time; that first
            // check then usually falls inside the interval and only starts the clock.
            if (lastCheckTime <= 0) {
                lastCheckTime = System.currentTimeMillis();
                PrefUtils.putLong(AppContext.context, getCheckKey(),
                        lastCheckTime);
            }

            // The interval is in seconds: with 3600 and a stamp at t, checks are refused until t +
            // 3600000 ms.
            if (lastCheckTime + rule.getCheckInteval() * 1000L > now) {
                ALog.d("PushManager", 2, "check time limit:" + getPushType() + lastCheckTime + " interval:" + rule.getCheckInteval() + " now:" + now);
                return false;
            }
        }


        return true;
    }


}
