/*
 * Maps the stored language name to a Locale through two parallel string arrays and pushes that
 * locale into resource configurations. apply sets both the given context's resources and the
 * application's. refreshTitle applies the locale and reloads the title. refreshViews only
 * recreates the screen and sets no locale itself.
 */
package app.feature;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.smart.armor.R;

import java.util.Locale;

/**
 * Applies the language chosen in the settings to the app's resources and to a screen that is
 * already open. The setting holds "AUTO" or the name of a row of R.array.language.
 */
public class LanguageRefresher {

    private LanguageRefresher() {
    }

    /**
     * The chosen language's locale; the system's for "AUTO" or a name that is not in the list.
     */
    public static Locale getLocale(Context context) {
        String name = AppSettings.getInstance().getAppLanguage(context);
        Resources res = context.getResources();
        String[] names = res.getStringArray(R.array.language);
        String[] codes = res.getStringArray(R.array.language_code);
        // Row 0 is never matched, so its name, like any unknown name, gives the system locale;
        // codes must have at least as many rows as names.
        for (int i = 1; i < names.length; i++) {
            if (names[i].equals(name)) {
                return new Locale(codes[i]);
            }
        }
        // Resources.getSystem keeps the device's own configuration, so this is not the locale that
        // apply set earlier.
        return Resources.getSystem().getConfiguration().locale;
    }

    /**
     * Sets the chosen language in the context's resources and in the application's.
     */
    public static void apply(Context context) {
        Locale locale = getLocale(context);
        update(context.getResources(), locale);
        // The application's resources can be a separate object from an activity's, so both are
        // set.
        update(context.getApplicationContext().getResources(), locale);
    }

    private static void update(Resources res, Locale locale) {
        // A copy is changed and passed back, leaving the object returned by getConfiguration
        // untouched.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Applies the language and sets the screen's title (its manifest label) again.
     */
    public static void refreshTitle(Activity activity) {
        apply(activity);
        try {
            int label = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).labelRes;
            // labelRes is 0 when the screen has no label resource, and then the title is left as
            // it is, as it is when the screen cannot be looked up.
            if (label != 0) {
                activity.setTitle(label);
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
    }

    /**
     * Builds the screen again, so all its texts are loaded in the applied language.
     */
    public static void refreshViews(Activity activity) {
        activity.recreate();
    }
}
