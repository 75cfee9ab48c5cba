/*
 * Reads RAM figures from ActivityManager.MemoryInfo. The total uses the stored AppContext.context;
 * the available figure uses the caller's context.
 */
package app.feature;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory (RAM) in bytes.
 */
public class MemoryStats {

    private MemoryStats() {
    }

    /**
     * Total memory of the device; 0 before the application context is known.
     */
    public static long getTotalMemory() {
        if (AppContext.context == null) {
            return 0;
        }
        return memoryInfo(AppContext.context).totalMem;
    }

    /**
     * Memory available to apps now.
     */
    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Without the service, MemoryInfo keeps its zeroed fields, so both getters then return 0
        // instead of failing.
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info;
    }
}
