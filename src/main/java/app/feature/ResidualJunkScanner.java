package app.feature;

import android.content.Context;

import java.util.List;

/**
 * Finds the files an uninstalled app left behind on storage.
 */
public class ResidualJunkScanner {
    private static final ResidualJunkScanner instance = new ResidualJunkScanner();

    private ResidualJunkScanner() {
    }

    public static ResidualJunkScanner getInstance() {
        return instance;
    }

    /**
     * The leftovers of the package; empty when there are none.
     */
    public List<JunkInfo> findResidualJunks(String pkgName, Context context) {
        throw new UnsupportedOperationException("FILL");
    }
}
