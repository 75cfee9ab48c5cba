/*
 * Answers whether an ad scene is enabled by checking the scene list of the ad config held by
 * AdSettings.
 */
package app.feature;

import com.smart.armor.MyApp;

import java.util.List;

/**
 * Which ad scenes the ad config allows.
 */
public class AdConfig {
    private static final AdConfig instance = new AdConfig();

    private AdConfig() {
    }

    public static AdConfig getInstance() {
        return instance;
    }

    /**
     * True when the ad config lists the scene among its scenes.
     */
    public boolean isAdAllowed(String scene) {
        // The config is fetched on every call, so a reload through AdSettings takes effect at
        // once; a null scene list allows no scene.
        List<String> scenes = AdSettings.getAppConfig(MyApp.getAppContext()).adConfigBean.scenes;
        return scenes != null && scenes.contains(scene);
    }
}
