/*
 * Stand-in for the ad SDK's logger: forwards to android.util.Log.
 */
package mobi.melvono.adlibrary.internal.utils;

import android.util.Log;

/**
 * The SDK's debug log under one tag.
 */
public class MyLog {
    public static final String TAG = "AdLibrary";

    private MyLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
