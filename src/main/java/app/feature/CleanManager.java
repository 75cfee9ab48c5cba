package app.feature;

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
        throw new UnsupportedOperationException("FILL");
    }
}
