/*
 * Stand-in for the ad gift box SDK (InnerSdk): shows nothing.
 */
package com.android.mobi.inner;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Puts the gift box entry into a layout of the home screen.
 */
public class InnerSdk {
    private static InnerSdk instance;

    private InnerSdk() {
    }

    public static synchronized InnerSdk getInstance() {
        if (instance == null) {
            instance = new InnerSdk();
        }
        return instance;
    }

    /**
     * There is no gift box behind the stand-in, so the layout is left as it is.
     */
    public void getGiftView(Activity activity, ViewGroup parent) {
    }
}
