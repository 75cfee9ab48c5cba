/*
 * Shows a short toast for a string resource, calling Toast directly when already on the main
 * thread and otherwise posting the same call to a Handler on the main looper.
 */
package app.feature;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from string resources. A call from a background thread is moved to the main thread,
 * where toasts must be made.
 */
public class ToastHelper {

    private ToastHelper() {
    }

    public static void showToast(final Context context, final int resId) {
        // Comparing the loopers tells whether the caller is on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
