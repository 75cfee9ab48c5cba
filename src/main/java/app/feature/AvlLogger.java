/*
 * Writes AVL engine messages to the Android debug log under the AvlEngine tag.
 */
package app.feature;

import android.util.Log;

/**
 * Debug log of the AVL scan engine and its config loaders, kept apart from the app log by its tag.
 */
public class AvlLogger {
    private static final String TAG = "AvlEngine";

    private AvlLogger() {
    }

    public static void log(String msg) {
        // valueOf makes a null message log as "null".
        Log.d(TAG, String.valueOf(msg));
    }
}
