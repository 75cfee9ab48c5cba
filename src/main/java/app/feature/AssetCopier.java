package app.feature;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Static helpers of the app: bundled assets, sizes as number and unit, language, screen and
 * permission checks, sharing, the launcher icon and the persistent notification.
 */
public class AssetCopier {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private AssetCopier() {
    }

    /**
     * The number part of a size: whole bytes below 1 KB, otherwise one decimal in the largest unit
     * that keeps it at 1 or more, e.g. 1536 gives "1.5" (formatSizeUnit gives "KB").
     */
    public static String formatSize(long bytes) {
        int unit = unitIndex(bytes);
        if (unit == 0) {
            return String.valueOf(Math.max(0, bytes));
        }
        return String.format(Locale.US, "%.1f", bytes / Math.pow(1024, unit));
    }

    /**
     * The unit that goes with formatSize.
     */
    public static String formatSizeUnit(long bytes) {
        return UNITS[unitIndex(bytes)];
    }

    public static String getSizeNumber(long bytes) {
        return formatSize(bytes);
    }

    public static String getSizeUnit(long bytes) {
        return formatSizeUnit(bytes);
    }

    private static int unitIndex(long bytes) {
        int unit = 0;
        double value = bytes;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit;
    }

    /**
     * Shares the file with the given texts through the system chooser.
     */
    public static void share(Context context, String filePath, String message, String title, String subject,
                             String chooserTitle) {
        throw new UnsupportedOperationException("FILL");
    }

    /**
     * Copies a file bundled in assets to outPath, creating its directory. False when it fails; a
     * half-written file is deleted.
     */
    public static boolean copyAsset(Context context, String assetPath, String outPath) {
        File out = new File(outPath);
        File parent = out.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream os = null;
        boolean started = false;
        boolean copied = false;
        try {
            in = context.getAssets().open(assetPath);
            os = new FileOutputStream(out);
            started = true;
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.close();
            os = null;
            copied = true;
        } catch (IOException ignore) {
        } finally {
            closeQuietly(in);
            closeQuietly(os);
            if (started && !copied) {
                out.delete();
            }
        }
        return copied;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Copies the bundled files the app needs to storage, once storage permission is granted.
     */
    public static void copyAssets(Context context) {
        throw new UnsupportedOperationException("FILL");
    }

    /**
     * Language code of the app: the one chosen in the settings, or the system's when set to AUTO.
     */
    public static String getLanguage(Context context) {
        String language = AppSettings.getInstance().getAppLanguage(context);
        if (TextUtils.isEmpty(language) || "AUTO".equalsIgnoreCase(language)) {
            return context.getResources().getConfiguration().locale.getLanguage();
        }
        return language;
    }

    /**
     * Whether the user let the app read usage statistics (the usage access setting).
     */
    public static boolean isUsageStatsGranted(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Whether the screen is longer than 16:9.
     */
    public static boolean isTallScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide * 9 > shortSide * 16;
    }

    /**
     * Whether the home screen shows the app-lock tips bubble now.
     */
    public static boolean shouldShowAppLockTips(Context context) {
        throw new UnsupportedOperationException("FILL");
    }

    /**
     * Hides the launcher icon when shown, shows it when hidden.
     */
    public static void toggleLogo(Context context) {
        throw new UnsupportedOperationException("FILL");
    }

    /**
     * The red state of the persistent notification, as updateNotification takes it.
     */
    public static boolean getCurrentState() {
        throw new UnsupportedOperationException("FILL");
    }

    /**
     * Shows the persistent notification bar again in the given red state.
     */
    public static void updateNotification(Context context, boolean redState) {
        new OngoingNotification(redState).show(context);
    }
}
