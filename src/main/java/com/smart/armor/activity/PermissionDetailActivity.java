/*
 * Reads the named package's requested permissions, looks each one up in AvlScanMgr, and lists
 * those with a level above 0 under the app's label and icon, with describe picking each text. The
 * button opens the system uninstall prompt for the package.
 */
package com.smart.armor.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.smart.armor.AvlScanMgr;
import com.smart.armor.R;
import com.smart.armor.entity.info.VirusEntity;

import app.feature.AssetCopier;

/**
 * Shows the risky permissions of the app named by the "PKG_KEY" extra, each with its title and
 * its text in the app's language, and offers to uninstall the app.
 */
public class PermissionDetailActivity extends BaseToolActivity {
    private String pkg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pkg = getIntent().getStringExtra("PKG_KEY");
        PackageInfo info;
        try {
            // GET_PERMISSIONS fills requestedPermissions; any failure, such as a package that is
            // not installed, closes the screen at once.
            info = getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS);
        } catch (Exception e) {
            finish();
            return;
        }
        PackageManager pm = getPackageManager();
        titleText.setText(info.applicationInfo.loadLabel(pm));
        titleText.setCompoundDrawablesWithIntrinsicBounds(null, info.applicationInfo.loadIcon(pm), null, null);
        StringBuilder text = new StringBuilder();
        // A package that requests no permissions has a null array, which the loop guard checks on
        // each pass.
        for (int i = 0; info.requestedPermissions != null && i < info.requestedPermissions.length; i++) {
            VirusEntity.PermissionItem item = AvlScanMgr.getInstance().getPermissionItem(info.requestedPermissions[i]);
            if (item != null && item.level > 0) {
                text.append(item.title).append('\n').append(describe(item)).append("\n\n");
            }
        }
        detailText.setMaxLines(Integer.MAX_VALUE);
        // The trim drops the blank lines after the last entry; when no permission qualifies,
        // permission_none is shown.
        detailText.setText(text.length() == 0 ? getString(R.string.permission_none) : text.toString().trim());
        button.setText(R.string.result_uninstall);
        button.setEnabled(true);
    }

    /**
     * The text in the app's language, else the English one, else the first.
     */
    private String describe(VirusEntity.PermissionItem item) {
        String found = "";
        String lang = AssetCopier.getLanguage(this);
        // An exact language match returns at once. Otherwise the first entry is kept and an
        // English entry replaces it: with fr, en and de and the language ja, the en text is
        // returned. No descriptions give an empty string.
        for (int i = 0; item.mPermissionDesces != null && i < item.mPermissionDesces.size(); i++) {
            VirusEntity.PermissionDesc desc = item.mPermissionDesces.get(i);
            if (lang.equals(desc.lang)) {
                return desc.content;
            }
            if (i == 0 || "en".equals(desc.lang)) {
                found = desc.content;
            }
        }
        return found;
    }

    @Override
    public void onClick(View v) {
        // ACTION_DELETE with a package URI asks the system to uninstall the app, and the user
        // confirms there.
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)));
    }
}
