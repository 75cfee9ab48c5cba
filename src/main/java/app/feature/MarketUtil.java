/*
 * Tries the store app's details link first and falls back to the store's web page for the same
 * package id.
 */
package app.feature;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the app store, or on the store's web site when no store app is installed.
 */
public class MarketUtil {

    private MarketUtil() {
    }

    public static void openMarket(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // NEW_TASK lets a non-activity context, such as the application, start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When no app handles either link, nothing opens and no error reaches the caller.
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignore) {
            }
        }
    }
}
