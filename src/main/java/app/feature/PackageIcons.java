/*
 * Gets an installed package's icon from PackageManager; when the package is not installed,
 * NameNotFoundException is passed on to the caller.
 */
package app.feature;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Loads the icon of an installed app.
 */
public class PackageIcons {

    private PackageIcons() {
    }

    public static Drawable load(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationIcon(packageName);
    }
}
