/*
 * A shared instance that reads the home-prompt switch from the app config on each call; nothing is
 * cached here.
 */
package app.feature;

/**
 * Switches of optional home screen features from the app config.
 */
public class FeatureConfig {
    private static final FeatureConfig instance = new FeatureConfig();

    private FeatureConfig() {
    }

    public static FeatureConfig getInstance() {
        return instance;
    }

    /**
     * Whether the home screen's prompt to scan again is switched off ("home_prompt": false).
     */
    public boolean isPromptDisabled() {
        return !AdSettings.getAppConfig(AppContext.context).homePrompt;
    }
}
