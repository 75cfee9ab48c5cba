/*
 * Base activity that applies the chosen language and the window settings before the window is
 * built. isHaveToolbar is the hook that subclasses override to get a window without an action bar.
 */
package com.smart.armor.activity;

import android.os.Bundle;
import android.view.Window;

import app.feature.LanguageRefresher;

/**
 * Base of the app's screens: applies the window theme in onThemeSettings before the window is
 * built. Screens that show their own Toolbar return true from isHaveToolbar.
 */
public class ThemableActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features can only be requested before the window decor is built, so this runs
        // before super.onCreate. The chosen language is applied before any text is loaded.
        LanguageRefresher.apply(this);
        onThemeSettings();
        super.onCreate(savedInstanceState);
    }

    /**
     * False by default: the screen has no Toolbar of its own.
     */
    protected boolean isHaveToolbar() {
        // Screens that install their own Toolbar, such as TermsAndPrivacyActivity, override this
        // to return true.
        return false;
    }

    /**
     * A screen with its own Toolbar installs it with setSupportActionBar, which throws when the
     * window already has an action bar; such screens get a window without one, whatever the
     * theme says.
     */
    protected void onThemeSettings() {
        if (isHaveToolbar()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
}
