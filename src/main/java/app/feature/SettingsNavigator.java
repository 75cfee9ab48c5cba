/*
 * Opens the system details page of this package, falling back to the general settings screen when
 * no activity handles that page.
 */
package app.feature;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings, where the user can grant permissions.
 */
public class SettingsNavigator {

    private SettingsNavigator() {
    }

    public static void navigateToSettings(Activity activity) {
        // The data URI package:<this app's package> tells the details screen which app to show.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
