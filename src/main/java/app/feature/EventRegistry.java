/*
 * A lazily created singleton whose methods all lock it, so changes to the screen map and the
 * read-then-write of a counter never interleave. Registering a screen reports it through report,
 * so screen visits are counted like any other event; unregistering only logs how long the screen
 * was shown.
 */
package app.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.smart.armor.MyApp;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Records usage events: each report(key, value) is logged and counted in the "events"
 * preferences file under "key=value". Screens register when they open and unregister when they
 * leave, which reports the screen once and logs how long it was shown.
 */
public class EventRegistry {
    private static final String TAG = "EventRegistry";
    private static EventRegistry instance;

    /**
     * Registration time of each registered screen. Weak keys, so a screen that never unregisters is
     * not kept alive.
     */
    private final Map<Object, Long> screens = new WeakHashMap<Object, Long>();

    private EventRegistry() {
    }

    public static synchronized EventRegistry getInstance() {
        if (instance == null) {
            instance = new EventRegistry();
        }
        return instance;
    }

    /**
     * A second call for a screen already registered changes nothing.
     */
    public synchronized void register(Object screen) {
        // Checking containsKey first keeps the first start time and keeps a second screen_show
        // from being counted.
        if (screen == null || screens.containsKey(screen)) {
            return;
        }
        screens.put(screen, System.currentTimeMillis());
        // The event value is the class's simple name, so two instances of one screen count under
        // the same key.
        report("screen_show", screen.getClass().getSimpleName());
    }

    /**
     * Ignored for a screen that is not registered.
     */
    public synchronized void unregister(Object screen) {
        if (screen == null) {
            return;
        }
        Long since = screens.remove(screen);
        if (since != null) {
            Log.d(TAG, screen.getClass().getSimpleName() + " shown for "
                    + (System.currentTimeMillis() - since) + " ms");
        }
    }

    /**
     * Before the application has started only the log line is written.
     */
    public synchronized void report(String key, String value) {
        Log.d(TAG, key + "=" + value);
        Context context = MyApp.getAppContext();
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("events", Context.MODE_PRIVATE);
        String counterKey = key + "=" + value;
        // apply() writes in the background, but the read and the increment happen under this
        // object's lock, so two reports of one key both count: 2 becomes 4.
        prefs.edit().putInt(counterKey, prefs.getInt(counterKey, 0) + 1).apply();
    }
}
