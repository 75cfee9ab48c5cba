/*
 * Checks the about screen: the version it shows, and the update badge and store link compared
 * against an announced version stored in AppSettings. It also checks the terms and privacy pages
 * opened in TermsAndPrivacyActivity, and that each return to the screen is counted in the "events"
 * preferences. open stores the announced version before building the activity, so the screen is
 * built with that version in place.
 */
package com.smart.armor.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.smart.armor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.feature.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutSettingActivityTest {

    private static AboutSettingActivity open(long announcedVersion) {
        AppSettings.getInstance().setAppNeedUpdateVersion(announcedVersion);
        return Robolectric.buildActivity(AboutSettingActivity.class).setup().get();
    }

    /**
     * Clicks the link, builds the started page from its intent, and checks both the url its
     * WebView loaded and its toolbar title.
     */
    private static void checkPage(Activity about, int link, String url, int title) {
        about.findViewById(link).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        TermsAndPrivacyActivity page = Robolectric.buildActivity(TermsAndPrivacyActivity.class, intent)
                .setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals(about.getString(title),
                ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void versionBadgeStoreAndLegalPages() {
        // the manifest's version is 1.0 (code 1)
        AboutSettingActivity about = open(2);
        assertEquals("1.0", ((android.widget.TextView) about.findViewById(R.id.content_detail)).getText());
        assertEquals(View.VISIBLE, about.findViewById(R.id.iv_tips).getVisibility());
        about.findViewById(R.id.layout_item).performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals("market://details?id=com.smart.armor", store.getDataString());
        checkPage(about, R.id.tv_terms, "file:///android_asset/terms.html", R.string.about_terms);
        checkPage(about, R.id.tv_policy, "file:///android_asset/privacy.html", R.string.about_privacy);

        // An announced code of 1 equals the installed code, so there is no badge and no store
        // intent, and a toast is shown instead.
        about = open(1);
        assertEquals(View.GONE, about.findViewById(R.id.iv_tips).getVisibility());
        about.findViewById(R.id.layout_item).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
        assertEquals(about.getString(R.string.upgrade_no_update), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScreenIsCountedEachTimeItComesBack() {
        ActivityController<AboutSettingActivity> about = Robolectric.buildActivity(AboutSettingActivity.class).setup();
        // The first showing during setup counts once and the resume after restart counts again,
        // which gives 2.
        about.pause().stop().restart().start().resume();
        assertEquals(2, about.get().getSharedPreferences("events", 0).getInt("screen_show=AboutSettingActivity", 0));
    }
}
