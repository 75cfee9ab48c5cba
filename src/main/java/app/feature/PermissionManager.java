/*
 * Answers the AVL scan's permission questions from two downloaded configs and the installed
 * packages. It is a singleton set lazily: init stores the application context once. Each query
 * then reads the current AvlConfig or WhiteBlackConfig through that context, and nothing is cached
 * here.
 */
package app.feature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.smart.armor.entity.config.AvlConfig;
import com.smart.armor.entity.config.WhiteBlackConfig;
import com.smart.armor.entity.info.VirusEntity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The AVL engine's permission rules: the risk permissions of avl.json ("permission") and the pay
 * white list of white_black.json ("pay").
 */
public class PermissionManager {
    /**
     * Permissions that let an app spend the user's money: premium text messages, calls and in-app
     * billing.
     */
    private static final List<String> PAY_PERMISSIONS = Arrays.asList(
            "android.permission.SEND_SMS",
            "android.permission.CALL_PHONE",
            "com.android.vending.BILLING");

    private static PermissionManager instance;

    private final Context context;

    private PermissionManager(Context context) {
        // The application context is kept, so the singleton holds no screen.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call counts.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PermissionManager(context);
        }
    }

    /**
     * Null until init has run.
     */
    public static synchronized PermissionManager getInstance() {
        return instance;
    }

    /**
     * The risk permissions of the current avl.json, for Scanner.scan: true for those whose level
     * is above 0, false for those listed only for their description.
     */
    public Map<String, Boolean> getPermissionMap() {
        // A fresh map is built on each call, and a name listed twice takes the later item's value.
        // Example: level 2 maps to true, level 0 to false.
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        List<VirusEntity.PermissionItem> items = AvlConfig.getConfig(context).getmPermissionConfig().mRiskPermisions;
        if (items != null) {
            for (VirusEntity.PermissionItem item : items) {
                if (item != null && !TextUtils.isEmpty(item.name)) {
                    map.put(item.name, item.level > 0);
                }
            }
        }
        return map;
    }

    public boolean isPayWhiteListed(String pkg) {
        List<String> payList = WhiteBlackConfig.getConfig(context).mPayList;
        // An exact, case-sensitive match on the package name; a missing list means nothing is
        // white-listed.
        return payList != null && payList.contains(pkg);
    }

    /**
     * Whether the installed package holds a permission that lets it pay.
     */
    public boolean hasPayPermission(String pkg) {
        try {
            // requestedPermissions lists what the app asks for in its manifest, whether granted or
            // not, and is null when it asks for none.
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    // The first pay permission found decides the result.
                    if (PAY_PERMISSIONS.contains(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed: it cannot pay.
        }
        return false;
    }

    /**
     * The risk permission of that name, or null.
     */
    public VirusEntity.PermissionItem getPermissionItem(String flag) {
        List<VirusEntity.PermissionItem> items = AvlConfig.getConfig(context).getmPermissionConfig().mRiskPermisions;
        if (items != null) {
            for (VirusEntity.PermissionItem item : items) {
                // flag must be non-null, since equals is called on it; the first item with that
                // name wins.
                if (item != null && flag.equals(item.name)) {
                    return item;
                }
            }
        }
        return null;
    }
}
