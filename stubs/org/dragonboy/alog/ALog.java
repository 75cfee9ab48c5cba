/*
 * Stand-in for the ALog logging library: forwards to android.util.Log.
 */
package org.dragonboy.alog;

import android.util.Log;

/**
 * Tagged log with a caller-given level, which is written in front of the message.
 */
public class ALog {

    private ALog() {
    }

    public static void d(String tag, int level, String msg) {
        Log.d(tag, format(level, msg));
    }

    public static void e(String tag, int level, String msg) {
        Log.e(tag, format(level, msg));
    }

    /**
     * Log rejects a null message, so null is written as the text "null".
     */
    private static String format(int level, String msg) {
        return "[" + level + "] " + String.valueOf(msg);
    }
}
