/*
 * Reads nav.json from the folder where AdSettings keeps downloads and parses it with
 * AdSettings.parse. A fresh NavConfigBean takes its place when parsing gives nothing.
 */
package app.feature;

import android.content.Context;


import mobi.norlevio.browserlibrary.config.jsonbean.NavConfigBean;

/**
 * Reads the current resource config (version and download of the app's resource pack), as the
 * APP_CONF_FILE task last downloaded it.
 */
public class NavConfigLoader {
    /**
     * Kept beside the other downloaded configs (AdSettings.getDownloadedFile).
     */
    public static final String FILE_NAME = "nav.json";

    private NavConfigLoader() {
    }

    /**
     * Never null: version 0 and no address while nothing was downloaded.
     */
    public static NavConfigBean loadConfig(Context context) {
        String json = FileUtils.readFile(AdSettings.getDownloadedFile(context, FILE_NAME).getPath());
        NavConfigBean config = AdSettings.parse(json, NavConfigBean.class);
        // Any null from parse, whatever its cause, becomes a default bean with version 0.
        return config != null ? config : new NavConfigBean();
    }
}
