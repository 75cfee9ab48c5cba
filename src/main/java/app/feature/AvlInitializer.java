package app.feature;

import android.content.Context;

import com.smart.armor.entity.config.AvlConfig;
import com.smart.armor.entity.config.AvlFileConfig;
import com.smart.armor.entity.config.WhiteBlackConfig;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
        if (!FileUtils.makeDirs(dir.getPath())) {
            AvlLogger.log("avl init: no folder " + dir);
            return;
        }
        String[] names = {AvlConfig.FILE_NAME, WhiteBlackConfig.FILE_NAME, AvlFileConfig.FILE_NAME};
        for (String name : names) {
            File target = new File(dir, name);
            if (!target.exists()) {
                copyAsset(context, name, target);
            }
        }
    }

    /**
     * A copy that fails half-way is deleted, so the folder never holds a cut-off file.
     */
    private static void copyAsset(Context context, String name, File target) {
        InputStream in = null;
        OutputStream out = null;
        boolean done = false;
        try {
            in = context.getAssets().open(name);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            done = true;
        } catch (IOException e) {
            AvlLogger.log("avl init: copy failed " + name + " " + e);
        } finally {
            close(in);
            if (!close(out)) {
                done = false;
            }
            if (!done) {
                target.delete();
            }
        }
    }

    /**
     * False when closing failed.
     */
    private static boolean close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }
}
