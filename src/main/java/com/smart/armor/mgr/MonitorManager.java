package com.smart.armor.mgr;

import android.content.Context;

import com.smart.armor.MyApp;

import mobi.norlevio.browserlibrary.config.jsonbean.AppConfigBean;

import app.feature.PrefUtils;

/**
 * Decides which monitor pop-up, if any, shows over other apps, and remembers the last one.
 */
public class MonitorManager {
    private static final String KEY_LAST_TRIGGER_TIME = "MONITOR_LAST_TRIGGER_TIME";
    private static final String KEY_LAST_MONITOR_TYPE = "MONITOR_LAST_TYPE";

    private static MonitorManager instance;

    private AppConfigBean.MonitorConfigBean monitorConfig = new AppConfigBean.MonitorConfigBean();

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
        throw new UnsupportedOperationException("FILL");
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
