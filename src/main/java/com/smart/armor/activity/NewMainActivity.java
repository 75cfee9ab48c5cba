/*
 * Subclass of MainActivity with the same behaviour; its own startMainActivity opens it through the
 * shared start helper.
 */
package com.smart.armor.activity;

import android.content.Context;

/**
 * The same home screen under the other name, opened when the app config asks for it.
 */
public class NewMainActivity extends MainActivity {

    public static void startMainActivity(Context context) {
        start(context, NewMainActivity.class);
    }
}
