/*
 * Base of the screens that need write access to storage. onCreate builds the views through
 * doCreateInit. Each onResume checks the permission until it is granted, then either calls
 * onGranted or shows the subclass's explanation dialog. The answer to a request with code
 * REQUEST_STORAGE also leads to onGranted or back to the dialog, and the granted flag keeps
 * actionAfterGrantPermission from running twice.
 */
package com.smart.armor.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import app.feature.AppSettings;

/**
 * Screen that needs storage access: it builds its views in doCreateInit, then runs
 * actionAfterGrantPermission once access is granted, and shows its own explanation through
 * showDialog while it is not.
 */
public abstract class StoreagePermisionActivity extends BaseScanActivity {
    /**
     * Request code of the storage permission request.
     */
    protected static final int REQUEST_STORAGE = 3;

    /**
     * Set once and never cleared, so the work that follows access runs at most once per instance.
     */
    private boolean granted = false;

    /**
     * Runs once, when storage access is first seen granted.
     */
    public abstract void actionAfterGrantPermission();

    /**
     * Sets the content view; runs in onCreate before the permission check.
     */
    public abstract void doCreateInit();

    /**
     * Explains why access is needed and asks again or leads to the settings.
     */
    protected abstract void showDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the first onResume, so the views exist when showDialog or
        // actionAfterGrantPermission runs.
        doCreateInit();
    }

    /**
     * Asks when the screen shows without access, again when the user comes back from the
     * settings without granting it; access granted there is picked up then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (granted) {
            return;
        }
        if (hasStoragePermission()) {
            onGranted();
        } else {
            showDialog();
        }
    }

    /**
     * A refusal that the system will not ask about again is remembered, so the next explanation
     * leads to the settings instead of asking.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE || granted) {
            return;
        }
        // An empty result, as when the request is interrupted, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onGranted();
        } else {
            // Stores whether the system would still show its rationale, which is false after a
            // refusal with "don't ask again".
            AppSettings.getInstance().setStoragePermissionNeedRemind(
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE));
            showDialog();
        }
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void onGranted() {
        // Set before the callback, so a resume during it does not run it again.
        granted = true;
        actionAfterGrantPermission();
    }
}
