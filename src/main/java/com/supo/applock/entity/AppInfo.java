/*
 * Holds the package name and label of an installed app, both fixed at construction. The icon is
 * not kept: it is fetched from the PackageManager on every call.
 */
package com.supo.applock.entity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * An installed app shown by the app lock: its package and its label.
 */
public class AppInfo {
    private final String packageName;
    private final String appLabel;

    public AppInfo(String packageName, String appLabel) {
        this.packageName = packageName;
        this.appLabel = appLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppLabel() {
        return appLabel;
    }

    /**
     * Null when the app is no longer installed.
     */
    public Drawable getAppIcon(Context context) {
        // Each call asks the PackageManager again, and the lock list calls this on every row bind.
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
