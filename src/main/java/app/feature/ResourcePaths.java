/*
 * Stores and reads one path string per resource type in the shared preferences file, under a key
 * built from the type's enum name. It also derives the share image path from the config type's
 * folder.
 */
package app.feature;

import android.content.Context;
import android.text.TextUtils;

import mobi.norlevio.browserlibrary.LibConstants;

/**
 * Where the downloaded resource files are kept, stored per resource type in the preferences.
 */
public class ResourcePaths {
    private static final String KEY_PREFIX = "RESOURCE_PATH_";

    private ResourcePaths() {
    }

    /**
     * The stored path for the type, or "" when nothing was downloaded.
     */
    public static String getResourcePath(Context context, LibConstants.ResourceType type) {
        // The key is "RESOURCE_PATH_" plus the enum constant's name, so renaming a constant loses
        // its stored path.
        return context.getSharedPreferences(LibConstants.prefsName, Context.MODE_PRIVATE)
                .getString(KEY_PREFIX + type.name(), "");
    }

    public static void saveResourcePath(Context context, LibConstants.ResourceType type, String path) {
        context.getSharedPreferences(LibConstants.prefsName, Context.MODE_PRIVATE).edit()
                .putString(KEY_PREFIX + type.name(), path).apply();
    }

    /**
     * Path of a share image in the downloaded app resources ("app/" beside the config file), or ""
     * when nothing was downloaded.
     */
    public static String getSharePath(Context context, String name) {
        String dir = getResourcePath(context, LibConstants.ResourceType.APP_CONF_FILE);
        if (TextUtils.isEmpty(dir)) {
            return "";
        }
        // The file is not checked for existence: with a stored folder .../APP_CONF_FILE-3 and name
        // share.png the result is .../APP_CONF_FILE-3/app/share.png.
        return dir + "/app/" + name;
    }
}
