/*
 * Follows the same lazily built loader pattern as the avl.json holder, here for avlfile.json
 * parsed into CheckUpdateBean. When the loader reports a change with a non-null bean, the callback
 * logs it and starts AvlBackgroudkService with its config-file action, whatever the value of
 * changed. downloadConfig does not consult canCheck: it downloads on every call and then stamps
 * the check time. Any throttling with canCheck has to happen in the caller.
 */
package com.smart.armor.entity.config;

import android.annotation.TargetApi;
import android.content.Context;

import com.smart.armor.entity.info.CheckUpdateBean;
import com.smart.armor.service.AvlBackgroudkService;

import app.feature.AvlLogger;
import app.feature.ConfigLoader;
import app.feature.NetworkHelper;
import app.feature.PrefUtils;

public class AvlFileConfig {
    public static final String FILE_NAME = "avlfile.json";

    private static final String TAG = "Avl_" + AvlFileConfig.class.getSimpleName();

    /**
     * Null until init runs; one instance then serves every static method for the process.
     */
    private static ConfigLoader<CheckUpdateBean> sLoader;

    /**
     * Keeps only the application context, for the loader and its change callback, so the static
     * loader never holds on to an Activity.
     */
    public static void init(Context context) {
        if (sLoader == null) {
            Context ctx = context.getApplicationContext();
            sLoader = new ConfigLoader<CheckUpdateBean>(ctx, new CheckUpdateBean(), FILE_NAME) {
                @Override
                public void onConfigChanged(CheckUpdateBean bean, boolean changed) {
                    if (bean != null) {
                        AvlLogger.log("config change:" + changed + "  "
                                + bean.getVersion() + " : " + bean.getUrl());
                        // Uses the application context captured in init, so the service start does
                        // not depend on the context of a later caller.
                        AvlBackgroudkService.start(ctx, AvlBackgroudkService.ACTION_AVL_CONFIG_FILE);
                    }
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

    public static CheckUpdateBean getConfig(Context context) {
        init(context);
        return sLoader.getConfig();
    }

    public static void downloadConfig(Context context) {
        init(context);
        AvlLogger.log("config " + "downloadConfig" + FILE_NAME);
        sLoader.downloadConfig();
        // Stamped on every call, straight after downloadConfig returns, under a preference key
        // separate from the other config holders.
        setCheckTime(context);
    }

    /**
     * 设置上次检查更新的时间
     */
    public static void setCheckTime(Context context) {
        PrefUtils.putLong(context, "AVL_FILE_CONFIG_AVL", System.currentTimeMillis());
    }

    /**
     * 获取上次检查更新的时间
     */
    public static long getCheckTime(Context context) {
        return PrefUtils.getLong(context, "AVL_FILE_CONFIG_AVL");
    }

    /**
     * 是否可以检查更新
     */
    public static boolean canCheck(Context context) {
        long now = System.currentTimeMillis();
        long interval = getExcuteInterval();
        // Example: a stamp 13 hours old gives 46,800,000 ms, which is at least 43,200,000, so the
        // result then depends only on the connection.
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
