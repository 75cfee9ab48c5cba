/*
 * One shared instance answers whether the scan found junk and frees junk by deleting each item and
 * adding up what each deletion reports.
 */
package app.feature;

import com.smart.armor.mgr.ScanManager;

import java.util.List;

/**
 * Knows whether there is junk to clean; MemoryCleanManager asks here.
 */
public class CleanManager {
    private static final CleanManager instance = new CleanManager();

    private CleanManager() {
    }

    public static CleanManager getInstance() {
        return instance;
    }

    /**
     * Whether the clean screen has something to clean now; when not, callers open the result
     * screen with nothing cleaned.
     */
    public boolean canClean() {
        // Nothing is cached here; each call asks ScanManager anew.
        return !ScanManager.getInstance().findJunk().isEmpty();
    }

    /**
     * Deletes the junk; returns the bytes freed.
     */
    public long clean(List<JunkInfo> junks) {
        // An empty list frees 0; otherwise the total is the sum of what each delete() returns,
        // e.g. 300 and 700 give 1000.
        long freed = 0;
        for (JunkInfo junk : junks) {
            freed += junk.delete();
        }
        return freed;
    }
}
