/*
 * Keeps one lazily built, process-wide ConfigLoader for avl.json and limits its downloads to one
 * per 12 hours. Every public method calls init first, so callers need no setup step. The loader is
 * built once from the application context and then reused. downloadConfig asks canCheck, which
 * compares the last-check time stored through PrefUtils with the interval and also needs a network
 * connection. After starting the download it stamps a new check time. A config change triggers no
 * further work here.
 */
package com.smart.armor.entity.config;

import android.annotation.TargetApi;
import android.content.Context;

import app.feature.ConfigLoader;
import app.feature.NetworkHelper;
import app.feature.PrefUtils;

public class AvlConfig {
    public static final String FILE_NAME = "avl.json";

    private static final String TAG = "Avl_" + AvlConfig.class.getSimpleName();

    /**
     * Null until the first init call, then shared by every static method for the rest of the
     * process.
     */
    private static ConfigLoader<AvlConfigBean> sLoader;

    public static void init(Context context) {
        if (sLoader == null) {
            Context ctx = context.getApplicationContext();
            sLoader = new ConfigLoader<AvlConfigBean>(ctx, new AvlConfigBean(), FILE_NAME) {
                @Override
                public void onConfigChanged(AvlConfigBean bean, boolean changed) {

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

    public static AvlConfigBean getConfig(Context context) {
        init(context);
        return sLoader.getConfig();
    }

    public static void downloadConfig(Context context) {
        init(context);

        if (AvlConfig.canCheck(context)) {
            sLoader.downloadConfig();
            // No result from the download is checked before the stamp, so the next attempt waits a
            // full interval from this moment.
            setCheckTime(context);
        }
    }

    /**
     * 设置上次检查更新的时间
     */
    public static void setCheckTime(Context context) {
        PrefUtils.putLong(context, "APP_CONFIG_AVL", System.currentTimeMillis());
    }

    /**
     * 获取上次检查更新的时间
     */
    public static long getCheckTime(Context context) {
        return PrefUtils.getLong(context, "APP_CONFIG_AVL");
    }

    /**
     * 是否可以检查更新
     */
    public static boolean canCheck(Context context) {
        long now = System.currentTimeMillis();
        long interval = getExcuteInterval();
        // Example: with the last stamp 11 hours ago, 39,600,000 ms is below 43,200,000, so this is
        // false even when connected.
        return (now - getCheckTime(context) >= interval)
                && NetworkHelper.isConnected(context);
    }

    /**
     * 获取执行间隔
     */
    @TargetApi(3)
    private static long getExcuteInterval() {
        // 12 hours in milliseconds, 43,200,000, which fits in int before it widens to long.
        return 1000 * 60 * 60 * 12;
    }

}
