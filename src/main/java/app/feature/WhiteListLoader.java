/*
 * Asks the package manager for every activity that answers ACTION_MAIN with CATEGORY_HOME and
 * returns their package names in the order given.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed home screen (launcher) apps, whose processes mean the user is on a home
 * screen.
 */
public class WhiteListLoader {

    private WhiteListLoader() {
    }

    /**
     * Package names, each once.
     */
    public static List<String> load(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        List<String> packages = new ArrayList<String>();
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(home, 0);
        if (infos != null) {
            for (ResolveInfo info : infos) {
                String pkg = info.activityInfo.packageName;
                // A package with several home activities appears once; a null or empty query
                // result gives an empty list.
                if (!packages.contains(pkg)) {
                    packages.add(pkg);
                }
            }
        }
        return packages;
    }
}
