/*
 * Also hides the title bar, loads AppSettings into mPreferences for subclasses, and offers an
 * empty initProxy hook, a resumed flag, and helpers for the content root view and window
 * brightness.
 */
package com.smart.armor.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.feature.ActivityTracker;
import app.feature.AppSettings;
import app.feature.EventRegistry;

/**
 * Base for screens: portrait only, tracked in ActivityTracker from onCreate to onDestroy, and
 * registered with EventRegistry from onStart to onStop.
 */
public abstract class  BaseActivity extends AppCompatActivity {
    protected AppSettings mPreferences;
    final String TAG = "BaseActivity";
    private boolean mIsResume = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is installed, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityTracker.getInstance().addActivity(this);
        mPreferences = AppSettings.getInstance();
        // Runs last in onCreate, after mPreferences is set, so overrides can read it; the default
        // does nothing.
        initProxy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventRegistry.getInstance().register(this);
    }

    public View getRootView(Activity context) {
        // First child of the content frame, that is the root set by setContentView; null before
        // any content is set.
        return ((ViewGroup)context.findViewById(android.R.id.content)).getChildAt(0);
    }
    protected  void initProxy(){

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Feeds isResume, which is true from onResume until onPause.
        mIsResume = true;
    }

    public void changeAppBrightness(int brightness) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 hands control back to the system setting; any other value is read on a 0-255 scale,
        // with 0 or less raised to 1 so the window never goes fully dark. Example: 128 gives
        // 128/255 = 0.502.
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
        }
        window.setAttributes(lp);
    }

    protected boolean needOrientation() {
        return true;
    }

    private boolean isSystemRotate() {
        int systemPref = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        return systemPref == 1;//系统自动转屏的prefer值为１
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().removeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventRegistry.getInstance().unregister(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    protected boolean isResume() {
        return mIsResume;
    }
}
