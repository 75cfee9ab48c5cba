/*
 * Sets up the app on process start, in order: the static instance, AppManager, the shared context,
 * language, activity tracking, the AVL scan manager and its config downloads, ad and background
 * work, the screen-on receiver and push notifications. It also keeps a per-device bucket id from 0
 * to 99, handed to AvlScanMgr through IAvlCallBack, and picks the home activity class from the app
 * config.
 */
package com.smart.armor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.TextUtils;

import com.smart.armor.Iface.IAvlCallBack;
import com.smart.armor.activity.MainActivity;
import com.smart.armor.activity.NewMainActivity;
import com.smart.armor.ad.HlgAdManager;
import com.smart.armor.entity.config.AvlFileConfig;
import com.smart.armor.receiver.PhoneMonitorReceiver;
import com.smart.armor.service.AvlBackgroudkService;
import com.smart.armor.service.BackgroudWorkService;

import java.util.Random;

import mobi.norlevio.browserlibrary.config.jsonbean.AppConfigBean;

import app.feature.ActivityTracker;
import app.feature.AdSettings;
import app.feature.AppContext;
import app.feature.AppManager;
import app.feature.AssetCopier;
import app.feature.LanguageRefresher;
import app.feature.PrefUtils;
import app.feature.PushManager;
import app.feature.PushScheduler;

/**
 * The application: gives the process-wide context and the device's bucket id, and follows the
 * activities through ActivityTracker.
 */
public class MyApp extends Application {
    private static final String KEY_BUCKET_ID = "KEY_BUCKET_ID";
    /**
     * Set first in onCreate, so getInstance and getAppContext return it to any code run later in
     * onCreate.
     */
    private static MyApp instance;
    /**
     * Volatile so a class chosen on one thread is seen on others; null means none has been chosen
     * yet.
     */
    private volatile Class<? extends Activity> mainActivityClass;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppManager.initInstance(this);
        AppManager.getInstance().init();
        // Set after AppManager, whose resources also set it: this application's context wins.
        AppContext.context = this;
        LanguageRefresher.apply(this);
        // Registered before any activity is created, so the tracker sees every activity from the
        // first one on.
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        AvlScanMgr.initialize(this, new IAvlCallBack() {
            @Override
            public int getBid() {
                // The callback asks for the bucket on each call, so it reads the stored value
                // instead of a copy taken at start.
                return getBucketId();
            }
        });
        // Newer AVL configs from the server, each at most every 12 hours (avlfile.json's download
        // leaves that check to its caller).
        AvlBackgroudkService.start(this, AvlConstants.AvlAction.configAvlAction);
        AvlBackgroudkService.start(this, AvlConstants.AvlAction.configWhiteBlackAction);
        if (AvlFileConfig.canCheck(this)) {
            AvlBackgroudkService.start(this, AvlConstants.AvlAction.avlConfigFileChangeAction);
        }
        HlgAdManager.getInstance().checkNewDay();
        BackgroudWorkService.startAction(this, BackgroudWorkService.ACTION_APP_START);
        // Screen on reaches only receivers registered at run time.
        registerReceiver(new PhoneMonitorReceiver(), new IntentFilter(Intent.ACTION_SCREEN_ON));
        // Kept from the very first start on (the app-lock push waits from it).
        PushManager.getFirstStartTime(this);
        PushScheduler.update(this, false);
        // The notification is refreshed with the current state only while the user keeps it on.
        if (PushManager.isPersistNotificationEnabled(this)) {
            AssetCopier.updateNotification(this, AssetCopier.getCurrentState());
        }
    }

    /**
     * Null until onCreate has run.
     */
    public static MyApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * The device's bucket, 0 to 99, fixed on first use: taken from ANDROID_ID, or at random when
     * there is none, then stored so it never changes.
     */
    public int getBucketId() {
        int bucket = PrefUtils.getInt(this, KEY_BUCKET_ID, -1);
        // The default -1, or any stored value outside 0 to 99, makes a new bucket.
        if (bucket < 0 || bucket > 99) {
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                // Clearing the sign bit keeps the result non-negative: a hash of -5 becomes
                // 2147483643, giving bucket 43.
                bucket = (androidId.hashCode() & 0x7fffffff) % 100;
            } else {
                bucket = new Random().nextInt(100);
            }
            // Stored so that the random case also gives the same bucket on every later call.
            PrefUtils.putInt(this, KEY_BUCKET_ID, bucket);
        }
        return bucket;
    }

    /**
     * True when the app's current stay in the foreground began by coming back from the background.
     */
    public boolean isFromBackground() {
        return ActivityTracker.getInstance().isFromBackground();
    }

    /**
     * MainActivity or NewMainActivity, as the app config says. The config is read on first use
     * and again by resetMainActivity.
     */
    public Class<? extends Activity> getMainActivityClass() {
        if (mainActivityClass == null) {
            resetMainActivity();
        }
        return mainActivityClass;
    }

    /**
     * Reads the home screen from the app config again, after the config changed.
     */
    public void resetMainActivity() {
        AppConfigBean config = AdSettings.getAppConfig(this);
        // A null config, or one not asking for the new home, gives MainActivity.
        mainActivityClass = config != null && config.isNewHome()
                ? NewMainActivity.class : MainActivity.class;
    }
}
