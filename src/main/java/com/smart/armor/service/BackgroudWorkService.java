/*
 * Runs background jobs on the IntentService worker thread, one intent at a time, and picks the job
 * by the intent action. The static starters build intents for this service and pack either an enum
 * ordinal or a package action code and package name as extras. onHandleIntent unpacks these and
 * routes to logo toggling, notification refresh, task registration, config handling or a
 * package-change scan. A package change with code 3 looks for residual files; any other code
 * searches storage for an APK of that package, and the match's notification is posted through
 * messageHandler.
 */
package com.smart.armor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.smart.armor.MyApp;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.AppEntity;
import com.smart.armor.mgr.FileScanHelper;

import java.io.File;
import java.util.List;

import mobi.norlevio.browserlibrary.LibConstants;
import mobi.norlevio.browserlibrary.config.jsonbean.NavConfigBean;

import org.dragonboy.alog.ALog;

import app.feature.AppManager;
import app.feature.ResidualJunkScanner;
import app.feature.NotificationHelper;
import app.feature.AssetCopier;
import app.feature.ResourceUpdater;
import app.feature.NavConfigLoader;
import app.feature.PushManager;
import app.feature.JunkInfo;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class BackgroudWorkService extends IntentService {
    public static final String ACTION_FLASH_LIGHT = "com.smart.armor.service.action.ACTION_FLASH_LIGHT";
    public static final String ACTION_APP_START = "com.smart.armor.service.action.ACTION_APP_START";
    /**
     * Also serves as the extra key that holds the enum ordinal in startBroadNotification and
     * onHandleIntent.
     */
    public static final String ACTION_BROAD_NOTIFICATION = "com.smart.armor.service.action.ACTION_BROAD_NOTIFICATION";
    public static final String ACTION_NET_CONNECTED = "com.smart.armor.service.action.ACTION_NET_CONNECTED";
    /**
     * Also the extra key for the package action code; with the suffix _PKGNAME appended, it is the
     * key for the package name.
     */
    public static final String ACTION_APP_CHANGE = "com.smart.armor.service.action.ACTION_APP_CHANGE";

    /**
     * Crosses the intent as an ordinal, so reordering these constants changes what queued intents
     * mean; handleBroadNotification acts on only the first two.
     */
    public enum BroadCastNotfyType {
        APP_CONFIG_CHANGE, APP_CONF_FILE_CONFIG_CHANGE, APP_CONF_FILE_CHANGE;
    }

    /**
     * Built when the service is constructed, so it uses that thread's looper, which is the main
     * thread for services; scanForApk posts its notification here rather than showing it inside
     * the scan callback.
     */
    private Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    /**
     * Sends the ordinal rather than the enum; handleBroadNotification turns it back into a
     * constant with values()[ordinal].
     */
    public static void startBroadNotification(Context context, BroadCastNotfyType type) {
        Intent intent = new Intent(context, BackgroudWorkService.class);
        intent.setAction(ACTION_BROAD_NOTIFICATION);
        intent.putExtra(ACTION_BROAD_NOTIFICATION, type.ordinal());
        context.startService(intent);
    }

    /**
     * A pkgAction of 3 leads to the residual-file check, and any other value leads to the APK scan
     * (see onHandleIntent).
     */
    public static void startAppChange(Context context, int pkgAction, String pkgName) {
        Intent intent = new Intent(context, BackgroudWorkService.class);
        intent.setAction(ACTION_APP_CHANGE);
        intent.putExtra(ACTION_APP_CHANGE, pkgAction);
        intent.putExtra(ACTION_APP_CHANGE + "_PKGNAME", pkgName);
        context.startService(intent);
    }


    /**
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts this service to perform the given action. If the service is
     * already performing a task this action will be queued.
     *
     * @see android.app.IntentService
     */
    public static void startAction(Context context, String action) {
        // Returns quietly for a null context or an empty action; onHandleIntent would drop an
        // empty action anyway.
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        Intent intent = new Intent(context, BackgroudWorkService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    /**
     * Android creates the service through this no-argument constructor; the string names the
     * worker thread.
     */
    public BackgroudWorkService() {
        super("BackgroudWorkService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the worker thread, and queued intents are handled in arrival order; a null
        // intent is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // Every action is matched ignoring case except ACTION_NET_CONNECTED, which is compared
            // with equals.
            if (Constant.IntentAction.INTNT_TYPE_OPEN_CLOSE_LOGO.equalsIgnoreCase(action)) {
                AssetCopier.toggleLogo(this);
            } else if (ACTION_FLASH_LIGHT.equalsIgnoreCase(action)) {
                AssetCopier.updateNotification(MyApp.getAppContext(), AssetCopier.getCurrentState());
            } else if (action.equalsIgnoreCase(ACTION_APP_START)) {
                registerTaskEvents();
            } else if (action.equalsIgnoreCase(ACTION_BROAD_NOTIFICATION)) {
                // -1 is the fallback when the extra is absent; handleBroadNotification rejects it.
                handleBroadNotification(intent.getIntExtra(ACTION_BROAD_NOTIFICATION, -1));
            } else if (ACTION_NET_CONNECTED.equals(action)) {
               onNetConnected();
            } else if (ACTION_APP_CHANGE.equalsIgnoreCase(action)) {
                // A missing code reads as -1, which is not 3, so it goes to the APK scan.
                final int value = intent.getIntExtra(ACTION_APP_CHANGE, -1);
                final String pkgName = intent.getStringExtra(ACTION_APP_CHANGE + "_PKGNAME");
                //残余清理
                if(value == 3){
                    checkResidualJunks(pkgName, value);
                //文件扫描
                }else {
                    scanForApk(pkgName, value);
                }
            }
        }
    }

    private void handleBroadNotification(int value) {
        // Guards the values()[value] lookup: with three constants, -1 or 3 return here, while 1
        // selects APP_CONF_FILE_CONFIG_CHANGE.
        if (value < 0 || value >= BroadCastNotfyType.values().length) {
            return;
        }

        switch (BroadCastNotfyType.values()[value]) {
            case APP_CONFIG_CHANGE:
                handleAppConfigChange();
                break;
            case APP_CONF_FILE_CONFIG_CHANGE:
                updateAppConfFile();
                break;
            // APP_CONF_FILE_CHANGE lands here and nothing happens.
            default:
                break;
        }
    }

    /**
     * Loads the config, reads the stored version of the app conf file resource, and calls the
     * updater only when the loaded version is strictly higher.
     */
    private void updateAppConfFile() {
        final NavConfigBean newconf = NavConfigLoader.loadConfig(this);
        final AppEntity.ResourceVerion curVersion = AppManager.getInstance().getResourceManager().
                loadResourceVersion(LibConstants.ResourceType.APP_CONF_FILE, false);
        // With no stored version the baseline is 0, so a loaded version 5 triggers an update,
        // while stored 5 against loaded 5 does nothing.
        final int curVersionValue = curVersion != null ? curVersion.version : 0;

        if (curVersionValue < newconf.getVersion()) {
            ResourceUpdater.updateResource(this, newconf, LibConstants.ResourceType.APP_CONF_FILE);
        }
    }

    /**
     * Depending on the current push setting, either cancels the persistent notification or redraws
     * it from the current state; the main activity is reset in both cases.
     */
    private void handleAppConfigChange() {
        if(!PushManager.isPersistNotificationEnabled(this)) {
            PushManager.cancelPersistNotification(MyApp.getAppContext());
            ALog.d("BackgroudWorkService", 4, "cancel persist nt");
        } else {
            AssetCopier.updateNotification(MyApp.getAppContext(), AssetCopier.getCurrentState());
            ALog.d("BackgroudWorkService", 4, "reopen persist nt");
        }

        MyApp.getInstance().resetMainActivity();
    }

    private void onNetConnected() {
        ALog.d("BackgroudWorkService", 2, "onNetConnected");
    }

    /**
     * Reached through ACTION_APP_START; registers five task types with the helper in a fixed order
     * and passes this service as the context.
     */
    public void registerTaskEvents() {
        // register tasks
        AppManager.getInstance().getHelper().registerTask(this, AppEntity.TaskType.APP_CONFIG);
        AppManager.getInstance().getHelper().registerTask(this, AppEntity.TaskType.APP_CONF_FILE);
        AppManager.getInstance().getHelper().registerTask(this, AppEntity.TaskType.UPDATE_CONFIG);
        AppManager.getInstance().getHelper().registerTask(this, AppEntity.TaskType.AD_CONFIG);
        AppManager.getInstance().getHelper().registerTask(this, AppEntity.TaskType.PUSH_CONFIG);
    }
    /**
     * 扫描残余文件
     * @param pkgName
     * @param type
     */
    private void checkResidualJunks(String pkgName, int type){
        //查找残余垃圾  返回残余垃圾list
        List<JunkInfo> residualJunks = ResidualJunkScanner.getInstance().findResidualJunks(pkgName, this);
        // A null result and an empty result are treated alike: only a log line, no notification.
        if(residualJunks == null || residualJunks.size() == 0) {
            ALog.d("BackgroudWorkService", 4, "can not find residualJunks!");
            return;
        }
        // showNotification runs once, with the whole list, when an entry has a non-empty path.
        for (JunkInfo junkInfo : residualJunks) {
            if (!TextUtils.isEmpty(junkInfo.getPath())) {
                NotificationHelper.showNotification(this, type, pkgName, "", residualJunks);
                ALog.d("BackgroudWorkService", 4, "junkInfo.getPath()!=null");
                break;
            }
        }
    }

    /**
     *  扫描APK
     */
    private void scanForApk(final String pkgName, final int type){
        // The callback decides for each file whether the scan continues; returning false stops at
        // the first APK whose package name equals pkgName, ignoring case.
        FileScanHelper.getInstance().startScan(new FileScanHelper.IRecusiveTraver() {

            @Override
            public boolean isFindFileThenContinue(final File file) {
                boolean ret = true;
                ALog.d("BackgroudWorkService", 4, "start_find_apk!!!");
                // The package name comes from the APK file itself, not from its file name, and is
                // then compared with the changed package.
                final String apkPackageName = FileScanHelper.getInstance().getApkPackageName(file);
                ALog.e("BackgroudWorkService", 4, "pkgName" + file.getPath());
                if (pkgName.equalsIgnoreCase(apkPackageName)) {
                    ALog.d("BackgroudWorkService", 4, "find file:"+file.getPath());
                    // Posting moves the notification onto messageHandler's thread; file is final
                    // so that the runnable can capture its path.
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            NotificationHelper.showNotification(BackgroudWorkService.this, type, pkgName, file.getPath(), null);
                        }
                    });
                    // false ends the traversal after the first match; every non-matching file
                    // returns true and the scan goes on.
                    ret = false;
                } else {
                    ALog.d("BackgroudWorkService", 4, "not find file:");
                    ret = true;
                }
                return ret;
            }

            @Override
            public void onScanEnd() {

            }

            @Override
            public void leftOutTimeUnScaned(List<File> leftOutFiles) {

            }

            @Override
            public long excuteMaxTiem() {
                // 最大执行时长
                return 10000000;
            }
        });
    }
}
