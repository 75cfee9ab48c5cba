/*
 * Handles monitoring triggers on an IntentService worker thread and hands all overlay and
 * notification work to the main thread through mainHandler. For the all-monitor action it asks
 * MonitorManager which monitor applies and prepares the overlay view. Unless the answer is NONE,
 * it replaces any overlay already showing and records the trigger time, the monitor type and a
 * fresh monitor config. On power disconnect it shows a notification when the charge monitor is
 * enabled and the battery is not full.
 */
package com.smart.armor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.smart.armor.constant.Constant;
import com.smart.armor.mgr.MonitorManager;

import org.dragonboy.alog.ALog;

import app.feature.MonitorViewManager;
import app.feature.NotificationHelper;
import app.feature.AdSettings;
import app.feature.AppContext;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class PhoneMonitorService extends IntentService {
    /**
     * Android creates the service through this no-argument constructor; the string names the
     * worker thread.
     */
    public PhoneMonitorService() {
        super("PhoneMonitorService");
    }

    /**
     * Lets a subclass or caller choose the worker-thread name.
     */
    public PhoneMonitorService(String name) {
        super(name);
    }

    /**
     * Returning null means clients cannot bind; the service runs only through startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Bound to the main looper, so posted runnables work with windows and notifications on the UI
     * thread even though onHandleIntent runs elsewhere.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equalsIgnoreCase(Constant.IntentAction.INTNT_TYPE_ALL_MONITOR)) {
                final MonitorManager.MonitorType monitorType;
                // Computed on the worker thread; the variable is final so that the posted runnable
                // can capture it.
                monitorType = MonitorManager.getInstance().checkMonitorType(PhoneMonitorService.this);

                // Runs even when the type turns out to be NONE and nothing is shown.
                MonitorViewManager.prepare(this, false);
                if (monitorType != MonitorManager.MonitorType.NONE ) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A previous overlay is dismissed only when both the window manager
                            // and its content view are set.
                            if(MonitorViewManager.windowManager != null && MonitorViewManager.contentView != null) {
                                MonitorViewManager.dismiss();
                            }
                            MonitorViewManager.show(getApplicationContext(), monitorType);
                            // 记录最后一次触发时间(只有在弹出界面后，才记录)
                            MonitorManager.getInstance().setLastTriggerTime(System.currentTimeMillis());
                            // 记录最后一次触发监控类型
                            MonitorManager.getInstance().setLastMonitorType(monitorType);
                            // 更新一次监控配置
                            MonitorManager.getInstance().setMonitorConfig(AdSettings.getInstance(
                                    getApplicationContext()).getAllMonitorConfig());
                        }
                    });
                }
            } else if (action.equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED)) {
                // When the charge monitor is disabled, only a log line is written.
                if(!AdSettings.getInstance(this).getPhoneMonitorChargeConfig().isEnable()){
                    ALog.d("GifHeaderParser", 4, "charge-----开关关闭！");
                } else {
                    // Only a level below 100 shows the notification: 80 shows it, while 100 just
                    // logs.
                    if(AppContext.getBatteryInfo().getLevel() < 100 ){
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                NotificationHelper.showNotification(PhoneMonitorService.this, 4, null, null, null);
                            }
                        });
                    } else {
                        ALog.d("GifHeaderParser", 4, "电量=100");
                    }
                }
            }
        }
    }

    /**
     * Starts this service to perform the given action with the given value.
     * If the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startWithAction(Context context, String action, String value) {
        // Action and value are each optional; without an action, onHandleIntent returns at once.
        Intent intent = new Intent(context, PhoneMonitorService.class);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        if (!TextUtils.isEmpty(value)) {
            intent.putExtra("monitor_intent_key", value);
        }

        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
