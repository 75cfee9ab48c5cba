/*
 * Static helpers that turn I/O errors into false, "" or null results, and that close every stream
 * they open before returning. Copying and text reading share copy(), which moves data in 8 KB
 * blocks; md5 reads the same way into a digest.
 */
package app.feature;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * File and asset helpers. Failures are reported through the return value, never thrown.
 */
public class FileUtils {

    private FileUtils() {
    }

    public static boolean exists(String path) {
        // False for null as well as for a missing path.
        return path != null && new File(path).exists();
    }

    /**
     * Creates the directory and any missing parents. True when the directory exists afterwards.
     */
    public static boolean makeDirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // An existing directory returns true without calling mkdirs, which would report false for
        // it.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Overwrites the target, creating its directory if needed. False when the source cannot be
     * read or the target cannot be written; a half-written target is deleted.
     */
    public static boolean copyFile(File source, File target) {
        File parent = target.getParentFile();
        // A null parent means a bare file name relative to the working directory, so no directory
        // needs creating.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            copy(in, out);
            // Closed here rather than in finally, so a failed close counts as a failed copy.
            out.close();
            // Set to null so neither the catch nor the finally closes it a second time.
            out = null;
            return true;
        } catch (IOException e) {
            // Closed before the delete, so the partly written file is released first.
            closeQuietly(out);
            out = null;
            target.delete();
            return false;
        } finally {
            // The input is closed on every path; the output is still open here only when an
            // exception other than IOException escaped.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * The whole file as UTF-8 text, or "" when it is missing or unreadable.
     */
    public static String readFile(String path) {
        if (path == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // Also gives "" for an empty file, so callers cannot tell empty from missing.
            return readText(in);
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * A file bundled in assets as UTF-8 text, or "" when it is missing.
     */
    public static String readAsset(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            return readText(in);
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The app's directory on external storage, where files put there from outside can be read.
     * Falls back to the storage root while no context is known or the app directory is unavailable.
     */
    public static File getExternalDir() {
        if (AppContext.context != null) {
            File dir = AppContext.context.getExternalFilesDir(null);
            if (dir != null) {
                return dir;
            }
        }
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Lower-case hex MD5 of the stream's bytes (the stream is closed), or null when it cannot be
     * read.
     */
    public static String md5(InputStream in) {
        try {
            // The catch covers read errors as well as a missing MD5 algorithm.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking keeps negative bytes positive, so 0x0F prints as 0f and a byte of -1 as
                // ff; the result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Lower-case hex MD5 of the file, or null when it cannot be read.
     */
    public static String md5(File file) {
        try {
            // md5(InputStream) closes the stream; a missing file throws here and gives null.
            return md5(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // Decodes only after all bytes are read, so a multi-byte character split across blocks
        // still decodes whole.
        return out.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // Flushes so that buffered output streams pass everything on before the caller closes
        // them.
        out.flush();
    }

    /**
     * A failed close is ignored; only the explicit close in copyFile reports one.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }
}
