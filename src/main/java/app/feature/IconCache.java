/*
 * Holds one process-wide map from package name to icon. It is created eagerly and shared by every
 * caller through getIcons.
 */
package app.feature;

import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * App icons kept in memory, keyed by package name.
 */
public class IconCache {
    private static final IconCache instance = new IconCache();

    /**
     * Single gets and puts are synchronized; iterating the map still needs a synchronized block on
     * the map itself.
     */
    private final Map<String, Drawable> icons = Collections.synchronizedMap(new HashMap<String, Drawable>());

    private IconCache() {
    }

    public static IconCache getInstance() {
        return instance;
    }

    public Map<String, Drawable> getIcons() {
        return icons;
    }
}
