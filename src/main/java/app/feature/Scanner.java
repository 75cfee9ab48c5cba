/*
 * Filters an app's requested permissions against a map of risky ones, taking the list from the
 * package manager or from the caller. A flag another thread can raise cuts the loop short. Each
 * scan clears the flag first, so a stop only affects a scan that is already running.
 */
package app.feature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Scans one installed package for the risk permissions of the AVL config.
 */
public class Scanner {
    private final Context context;
    /**
     * volatile, so a stop from another thread is seen by the scanning loop on its next step.
     */
    private volatile boolean stopped;

    public Scanner(Context context) {
        this.context = context;
    }

    /**
     * permissions: the risk permission map of PermissionManager.getPermissionMap. Returns the
     * permissions the package requests that the map marks true, in the package's order; empty
     * when there are none or the package is not installed. A stop during the scan ends it with
     * what was found so far.
     */
    public List<String> scan(String packageName, Map<String, Boolean> permissions) {
        String[] requested;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            requested = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return new ArrayList<String>();
        }
        return scan(requested, permissions);
    }

    /**
     * The same for the permissions an app or APK file requests (null for none).
     */
    public List<String> scan(String[] requested, Map<String, Boolean> permissions) {
        stopped = false;
        List<String> found = new ArrayList<String>();
        if (requested == null || permissions == null) {
            return found;
        }
        for (String permission : requested) {
            if (stopped) {
                break;
            }
            // Boolean.TRUE.equals treats a missing key and a false value alike as not risky, and
            // contains drops repeats. Example: requested [CAMERA, READ_SMS, CAMERA] with
            // {READ_SMS: true, CAMERA: false} gives [READ_SMS].
            if (Boolean.TRUE.equals(permissions.get(permission)) && !found.contains(permission)) {
                found.add(permission);
            }
        }
        return found;
    }

    /**
     * Stops a scan that is running.
     */
    public void stop() {
        stopped = true;
    }
}
