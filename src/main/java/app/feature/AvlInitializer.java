/*
 * Copies the AVL engine's three config files from the asset root into the external folder,
 * creating the folder first. Files already present are left alone, and failures are only logged.
 */
package app.feature;

import android.content.Context;

import com.smart.armor.entity.config.AvlConfig;
import com.smart.armor.entity.config.AvlFileConfig;
import com.smart.armor.entity.config.WhiteBlackConfig;

import java.io.File;

/**
 * Prepares the AVL scan engine's files: copies the config files bundled in assets to the external
 * folder that the config loaders read while their door is open.
 */
public class AvlInitializer {

    private AvlInitializer() {
    }

    /**
     * Runs on a background thread. A file already in the folder (copied before or downloaded by
     * AvlBackgroudkService) is kept.
     */
    public static void init(Context context) {
        File dir = FileUtils.getExternalDir();
        // Without the folder nothing can be copied, so init stops after logging.
        if (!FileUtils.makeDirs(dir.getPath())) {
            AvlLogger.log("avl init: no folder " + dir);
            return;
        }
        String[] names = {AvlConfig.FILE_NAME, WhiteBlackConfig.FILE_NAME, AvlFileConfig.FILE_NAME};
        for (String name : names) {
            File target = new File(dir, name);
            // The asset name and the file name are the same. A failed copy is logged and the
            // remaining files are still tried.
            if (!target.exists() && !AssetCopier.copyAsset(context, name, target.getPath())) {
                AvlLogger.log("avl init: copy failed " + name);
            }
        }
    }
}
