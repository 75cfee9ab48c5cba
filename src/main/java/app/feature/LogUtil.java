/*
 * Sends debug messages to logcat under one fixed tag; a null message is logged as the text null.
 */
package app.feature;

import android.util.Log;

/**
 * Debug log of the app's own code, written under one tag.
 */
public class LogUtil {
    private static final String TAG = "SmartArmor";

    private LogUtil() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
