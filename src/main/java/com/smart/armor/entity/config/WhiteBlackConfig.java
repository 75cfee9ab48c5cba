/*
 * Keeps one lazily built, process-wide loader for white_black.json parsed into
 * WhiteBlackConfigBean and allows one download per 12 hours. Each public method runs init first,
 * which creates the loader once from the application context. downloadConfig goes ahead only when
 * canCheck finds the interval elapsed since the stored time and a connected network. It then
 * records the new time under its own preference key. Config changes are received but trigger
 * nothing.
 */
package com.smart.armor.entity.config;

import android.annotation.TargetApi;
import android.content.Context;

import app.feature.ConfigLoader;
import app.feature.NetworkHelper;
import app.feature.PrefUtils;

public class WhiteBlackConfig {
    public static final String FILE_NAME = "white_black.json";

    private static final String TAG = "Avl_" + WhiteBlackConfig.class.getSimpleName();

    private static ConfigLoader<WhiteBlackConfigBean> sLoader;

    public static void init(Context context) {
        if (sLoader == null) {
            Context ctx = context.getApplicationContext();
            sLoader = new ConfigLoader<WhiteBlackConfigBean>(ctx, new WhiteBlackConfigBean(), FILE_NAME) {
                @Override
                public void onConfigChanged(WhiteBlackConfigBean bean, boolean changed) {

                }
            };
        }
    }

    /**
     * 启用
     */
    public static void openDoor(Context context) {
        init(context);
        sLoader.openDoor();
    }

    /**
     * 禁用
     */
    public static void closeDoor(Context context) {
        init(context);
        sLoader.closeDoor();
    }

    public static WhiteBlackConfigBean getConfig(Context context) {
        init(context);
        return sLoader.getConfig();
    }

    public static void downloadConfig(Context context) {
        init(context);

        if (canCheck(context)) {
            sLoader.downloadConfig();
            // No download result is checked before this, so the next download waits 12 hours from
            // this moment.
            setCheckTime(context);
        }
    }

    /**
     * 设置上次检查更新的时间
     */
    public static void setCheckTime(Context context) {
        PrefUtils.putLong(context, "APP_CONFIG_WHITEBLACK_INTERVAL", System.currentTimeMillis());
    }

    /**
     * 获取上次检查更新的时间
     */
    public static long getCheckTime(Context context) {
        return PrefUtils.getLong(context, "APP_CONFIG_WHITEBLACK_INTERVAL");
    }

    /**
     * 是否可以检查更新
     */
    public static boolean canCheck(Context context) {
        long now = System.currentTimeMillis();
        long interval = getExcuteInterval();
        // A stored time later than now makes the difference negative, so checks stay blocked until
        // the clock passes that stamp plus 12 hours.
        return (now - getCheckTime(context) >= interval)
                && NetworkHelper.isConnected(context);
    }

    /**
     * 获取执行间隔
     */
    @TargetApi(3)
    private static long getExcuteInterval() {
        return 1000 * 60 * 60 * 12;
    }
}
