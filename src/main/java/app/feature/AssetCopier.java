/*
 * Static helpers with no shared state. They cover size formatting, which splits a byte count into
 * number and unit with the same index rule, copying of asset files, and a FileProvider share
 * intent. They also cover system checks on usage access and screen shape, the app-lock tips
 * throttle, toggling of the launcher alias, and redisplay of the persistent notification.
 */
package app.feature;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.FileProvider;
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
    /**
     * Indexed by the number of times the size was divided by 1024; TB is the largest.
     */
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
            // Negative sizes also land here and print as 0.
            return String.valueOf(Math.max(0, bytes));
        }
        // Locale.US keeps a decimal point on every device; for example 1536 bytes is 1536 / 1024^1
        // = "1.5".
        return String.format(Locale.US, "%.1f", bytes / Math.pow(1024, unit));
    }

    /**
     * The unit that goes with formatSize.
     */
    public static String formatSizeUnit(long bytes) {
        return UNITS[unitIndex(bytes)];
    }

    private static int unitIndex(long bytes) {
        int unit = 0;
        double value = bytes;
        // The index stops at TB, so 2048 TB stays "2048.0" TB.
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
        Intent send = new Intent(Intent.ACTION_SEND);
        // The shared file is declared as a PNG image.
        send.setType("image/png");
        // The authority is the package name plus ".share", which must match a FileProvider in the
        // manifest, or getUriForFile throws IllegalArgumentException.
        send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                context.getPackageName() + ".share", new File(filePath)));
        send.putExtra(Intent.EXTRA_TEXT, message);
        send.putExtra(Intent.EXTRA_TITLE, title);
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The read grant lets the chosen app open the content URI.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(send, chooserTitle));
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
        // started is set only once the output file is opened, so a failure to open the asset never
        // deletes a file that already existed at outPath.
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
            // Closing inside the try makes a failed final write count as a failed copy; setting os
            // to null keeps the finally block from closing it again.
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
     * Copies the bundled files the app needs to storage (the AVL engine's configs), in the
     * background, once storage permission is granted.
     */
    public static void copyAssets(Context context) {
        final Context app = context.getApplicationContext();
        // Runs on the pool named "zip", away from the calling thread.
        ThreadPool.get("zip").execute(new Runnable() {
            @Override
            public void run() {
                AvlInitializer.init(app);
            }
        });
    }

    /**
     * Language code of the app ("es", "de", ...): the one chosen in the settings, or the system's
     * when set to AUTO.
     */
    public static String getLanguage(Context context) {
        return LanguageRefresher.getLocale(context).getLanguage();
    }

    /**
     * Whether the user let the app read usage statistics (the usage access setting).
     */
    public static boolean isUsageStatsGranted(Context context) {
        // The usage access check needs API 21 or later; older systems are treated as granted.
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        // Any mode other than MODE_ALLOWED, MODE_DEFAULT included, counts as not granted.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Whether the screen is longer than 16:9.
     */
    public static boolean isTallScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Example: 1080 x 2160 gives 19440 > 17280, which is tall; 1080 x 1920 gives equal sides
        // of the test, which is not. A zero short side is never tall.
        return shortSide > 0 && longSide * 9 > shortSide * 16;
    }

    /**
     * Whether the home screen shows the app-lock tips bubble now: at most three times, a day apart.
     */
    public static boolean shouldShowAppLockTips(Context context) {
        AppSettings settings = AppSettings.getInstance();
        // 24 * 3600 * 1000L is 86,400,000 ms; the L keeps the product in long arithmetic.
        return settings.getHomeAppLockTipsShowCount() < 3
                && System.currentTimeMillis() - settings.getHomeAppLockTipsLastShowTime() >= 24 * 3600 * 1000L;
    }

    /**
     * Hides the launcher icon when shown, shows it when hidden, by turning the manifest's launcher
     * alias com.smart.armor.Launcher off or on; AppSettings keeps the state and the time.
     */
    public static void toggleLogo(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName alias = new ComponentName(context.getPackageName(), "com.smart.armor.Launcher");
        // Any state other than explicitly disabled, the manifest default included, counts as
        // shown, so the first toggle hides.
        boolean hide = pm.getComponentEnabledSetting(alias) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // DONT_KILL_APP keeps the app's process running while the component changes.
        pm.setComponentEnabledSetting(alias, hide ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                : PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        AppSettings.getInstance().setAppIconNewHide(hide);
        AppSettings.getInstance().recordAppIconHideOrShowTime();
    }

    /**
     * The red state of the persistent notification, as updateNotification takes it: on for the
     * devices of buckets 80 to 99 (AppManager.isInProgressRange), whose bar shows the red badge.
     */
    public static boolean getCurrentState() {
        return AppManager.isInProgressRange();
    }

    /**
     * Shows the persistent notification bar again in the given red state.
     */
    public static void updateNotification(Context context, boolean redState) {
        new OngoingNotification(redState).show(context);
    }
}
