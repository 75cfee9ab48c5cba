/*
 * A singleton that decides which monitor pop-up is due. checkMonitorType reads the config, the
 * last trigger time and the last type, and checks the battery level and memory use against
 * thresholds. The caller records the pop-up it showed through setLastTriggerTime and
 * setLastMonitorType. Both values are kept in preferences and feed the next check.
 */
package com.smart.armor.mgr;

import android.content.Context;

import com.smart.armor.MyApp;

import mobi.norlevio.browserlibrary.config.jsonbean.AppConfigBean;

import app.feature.AdSettings;
import app.feature.AppContext;
import app.feature.MemoryStats;
import app.feature.PrefUtils;

/**
 * Decides which monitor pop-up, if any, shows over other apps, and remembers the last one.
 */
public class MonitorManager {
    /**
     * The stored type is the MonitorType ordinal, so reordering the enum changes what stored
     * values mean.
     */
    private static final String KEY_LAST_TRIGGER_TIME = "MONITOR_LAST_TRIGGER_TIME";
    private static final String KEY_LAST_MONITOR_TYPE = "MONITOR_LAST_TYPE";

    private static MonitorManager instance;

    /**
     * Taken from AdSettings on the first check.
     */
    private AppConfigBean.MonitorConfigBean monitorConfig;

    /**
     * The monitor pop-ups: none, low battery, high memory use.
     */
    public enum MonitorType {
        NONE,
        BATTERY,
        MEMORY
    }

    private MonitorManager() {
    }

    public static synchronized MonitorManager getInstance() {
        if (instance == null) {
            instance = new MonitorManager();
        }
        return instance;
    }

    /**
     * The pop-up due now, from the config, the last trigger and the phone's state; NONE when none
     * is.
     */
    public MonitorType checkMonitorType(Context context) {
        if (monitorConfig == null) {
            monitorConfig = AdSettings.getInstance(context).getAllMonitorConfig();
        }
        long last = PrefUtils.getLong(MyApp.getAppContext(), KEY_LAST_TRIGGER_TIME, 0L);
        // interval is in seconds and is turned into ms here. With interval 60 and a trigger 30 s
        // ago, 30000 < 60000, so NONE is returned. A disabled config returns NONE before the
        // battery or memory is read.
        if (!monitorConfig.isEnable() || System.currentTimeMillis() - last < monitorConfig.interval * 1000) {
            return MonitorType.NONE;
        }
        // Both comparisons include the threshold itself, so a reading equal to its threshold
        // triggers.
        boolean battery = AppContext.getBatteryInfo().getLevel() <= monitorConfig.battery;
        boolean memory = memoryPercent(context) >= monitorConfig.memory;
        if (battery && memory) {
            // Both due: the one not shown last time.
            int lastType = PrefUtils.getInt(MyApp.getAppContext(), KEY_LAST_MONITOR_TYPE, 0);
            // With nothing stored, the default 0 is NONE's ordinal, so BATTERY is chosen first;
            // after that the two alternate, provided the caller stores each type it shows.
            return lastType == MonitorType.BATTERY.ordinal() ? MonitorType.MEMORY : MonitorType.BATTERY;
        }
        return battery ? MonitorType.BATTERY : memory ? MonitorType.MEMORY : MonitorType.NONE;
    }

    /**
     * Memory in use now, in percent of the total.
     */
    public static int memoryPercent(Context context) {
        long total = MemoryStats.getTotalMemory();
        // Multiplies by 100 before dividing, in long arithmetic, to keep precision: a total of
        // 8000 with 2000 available gives 6000*100/8000 = 75. A total of 0 returns 0 instead of
        // dividing by zero.
        return total > 0 ? (int) ((total - MemoryStats.getAvailableMemory(context)) * 100 / total) : 0;
    }

    public void setLastTriggerTime(long time) {
        PrefUtils.putLong(MyApp.getAppContext(), KEY_LAST_TRIGGER_TIME, time);
    }

    public void setLastMonitorType(MonitorType type) {
        PrefUtils.putInt(MyApp.getAppContext(), KEY_LAST_MONITOR_TYPE, type.ordinal());
    }

    /**
     * A null config keeps the one in use.
     */
    public void setMonitorConfig(AppConfigBean.MonitorConfigBean config) {
        if (config != null) {
            monitorConfig = config;
        }
    }
}
