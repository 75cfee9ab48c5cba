/*
 * A singleton that forwards hasCleanableMemory to CleanManager's canClean, adding no logic of its
 * own.
 */
package app.feature;

/**
 * The home screen's name for CleanManager's check.
 */
public class MemoryCleanManager {
    private static final MemoryCleanManager instance = new MemoryCleanManager();

    private MemoryCleanManager() {
    }

    public static MemoryCleanManager getInstance() {
        return instance;
    }

    public boolean hasCleanableMemory() {
        return CleanManager.getInstance().canClean();
    }
}
