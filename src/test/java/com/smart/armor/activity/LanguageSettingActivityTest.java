/*
 * Picks a language from the settings list and checks the effects: the screen is recreated in it,
 * the application and AssetCopier follow it, and it survives a system locale reset for the next
 * screen. Picking row 0 afterwards returns to the system language. tearDown stores "AUTO" again so
 * later tests start in the system language.
 */
package com.smart.armor.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.smart.armor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import app.feature.AppSettings;
import app.feature.AssetCopier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest {

    @After
    public void tearDown() {
        AppSettings.getInstance().setAppLanguage(null, "AUTO");
    }

    /**
     * populateItems creates the list's row views so getChildAt finds the row; idling afterwards
     * lets the recreation run.
     */
    private static void pick(LanguageSettingActivity activity, int row) {
        ListView list = (ListView) activity.findViewById(R.id.lv_language);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String language(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    @Test
    public void pickedLanguageRefreshesTheScreenAndStaysForTheNextStart() {
        ActivityController<LanguageSettingActivity> controller =
                Robolectric.buildActivity(LanguageSettingActivity.class).setup();
        LanguageSettingActivity before = controller.get();
        pick(before, 2); // Español

        // The controller now holds the recreated activity, a different instance from the one that
        // was clicked.
        LanguageSettingActivity after = controller.get();
        assertNotSame(before, after);
        assertEquals("es", language(after));
        assertEquals("es", language(RuntimeEnvironment.getApplication()));
        assertEquals("es", AssetCopier.getLanguage(after));
        assertEquals("Idioma", ((Toolbar) after.findViewById(R.id.toolbar)).getTitle().toString());

        // next start: the resources come up in the system's language, the screens apply the stored one
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Configuration config = new Configuration(res.getConfiguration());
        // Simulates the next start by setting the application's resources back to US English.
        config.setLocale(Locale.US);
        res.updateConfiguration(config, res.getDisplayMetrics());
        // A different screen opened now still comes up in the stored Spanish, not the US locale
        // just set.
        assertEquals("es", language(Robolectric.buildActivity(AboutSettingActivity.class).setup().get()));

        pick(after, 0); // follow the system again
        // Following the system now yields "en", because the system was set to US English above.
        assertEquals("en", AssetCopier.getLanguage(controller.get()));
        assertEquals("en", language(controller.get()));
        assertEquals("Language", ((Toolbar) controller.get().findViewById(R.id.toolbar)).getTitle().toString());
    }
}
