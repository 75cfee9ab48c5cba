/*
 * Thin static wrappers that read and write typed values in one private preferences file, so
 * callers pass only a context and a key. Each getter returns the caller's default when the key is
 * absent. Each put opens its own editor, and apply writes to disk in the background.
 */
package app.feature;

import android.content.Context;
import android.content.SharedPreferences;

import mobi.norlevio.browserlibrary.LibConstants;

/**
 * Static helpers over the app's shared preferences file (LibConstants.prefsName). Writes use apply,
 * so a value read right after a put is already the new one.
 */
public class PrefUtils {

    private PrefUtils() {
    }

    /**
     * Every helper looks the file up again through the given context; the system caches
     * preferences by name, so repeated lookups give the same object.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(LibConstants.prefsName, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * 0 when the key has never been written.
     */
    public static long getLong(Context context, String key) {
        // Same as the three-argument form with 0 as the default, so a stored 0 and a missing key
        // cannot be told apart.
        return getLong(context, key, 0L);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A key must be read with the type it was written with; getInt on a key holding a long throws
     * ClassCastException.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
