package app.feature;

import android.app.Activity;

/**
 * Applies the language chosen in the settings to a screen that is already open.
 */
public class LanguageRefresher {

    private LanguageRefresher() {
    }

    public static void refreshTitle(Activity activity) {
        throw new UnsupportedOperationException("FILL");
    }

    public static void refreshViews(Activity activity) {
        throw new UnsupportedOperationException("FILL");
    }
}
