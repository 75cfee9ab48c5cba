/*
 * Static lookups of language, screen resolution and country for request parameters; nothing is
 * stored between calls.
 */
package app.feature;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Facts about the device that go into server requests.
 */
public class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getLanguage() {
        // The locale's language code, such as "en", as Locale reports it.
        return Locale.getDefault().getLanguage();
    }

    /**
     * Screen size in pixels as "width*height".
     */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The pixels of the current orientation, so width and height swap when the screen rotates.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * Country code of the mobile network, else of the SIM, else of the locale, in lower case.
     */
    public static String getGeo(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = null;
        if (telephony != null) {
            country = telephony.getNetworkCountryIso();
            if (country == null || country.isEmpty()) {
                country = telephony.getSimCountryIso();
            }
        }
        // An empty answer from the telephony service counts as none, so a device without a SIM or
        // network falls back to the locale.
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        // The locale's country comes in upper case, so it is lowered: "US" becomes "us".
        return country.toLowerCase(Locale.US);
    }
}
