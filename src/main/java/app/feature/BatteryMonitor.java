/*
 * Lazily created singleton that returns the battery level as a fraction, reading the sticky
 * battery broadcast on each call.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the battery charge from the system's last battery broadcast.
 */
public class BatteryMonitor {
    private static BatteryMonitor instance;

    private final Context context;

    private BatteryMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryMonitor(context);
        }
        return instance;
    }

    /**
     * Charge as a fraction from 0 to 1, e.g. 0.15 for 15%; 0 when the system gives no level.
     */
    public float getLevel() {
        // A null receiver registers nothing and only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, so every call reads the current value.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0f;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing level or a zero scale returns 0, which also avoids dividing by zero.
        if (level < 0 || scale <= 0) {
            return 0f;
        }
        // Example: level 45 on scale 100 gives 0.45.
        return level / (float) scale;
    }
}
