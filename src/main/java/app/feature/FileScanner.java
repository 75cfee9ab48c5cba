package app.feature;

import android.content.Context;

/**
 * The AVL engine's scanner of files on storage, used by the deep scan; it looks up apps through
 * the engine's AppManager.
 */
public class FileScanner {
    private final Context context;
    private final AppManager appManager;

    public FileScanner(Context context, AppManager appManager) {
        this.context = context;
        this.appManager = appManager;
    }
}
