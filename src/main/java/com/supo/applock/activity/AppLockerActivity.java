/*
 * Lists every installed app that has a launcher entry, except this app itself, each with a switch
 * that adds its package to a locked set or removes it. The set is stored in AppSettings as a
 * single comma-joined string. onCreate loads the set and the app list once, and LockAdapter binds
 * rows from those two shared fields. Every switch change rewrites the whole stored string and
 * refreshes the count line. getUnlockedApps uses the same parsing and the same launcher query
 * without the screen, so other code can offer the apps that are not locked yet.
 */
package com.supo.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.smart.armor.R;
import com.smart.armor.ad.HlgAdManager;
import com.smart.armor.activity.BaseToolActivity;
import com.supo.applock.entity.AppInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.feature.AppSettings;

/**
 * App lock: the installed apps that have a launcher entry, each with a lock switch; the locked
 * set is kept in the settings.
 */
public class AppLockerActivity extends BaseToolActivity {
    /**
     * Settings key of the locked packages; the value is package names joined by commas, and
     * lockedPackages splits it back into a set.
     */
    private static final String KEY_LOCKED = "APP_LOCKED_PACKAGES";
    private final List<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * Filled in onCreate and changed only by the row switches; its size is the number showCount
     * displays.
     */
    private Set<String> locked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.applock_title);
        button.setText(R.string.applock_done);
        button.setEnabled(true);
        // The set must be loaded before the adapter is attached, because binding a row reads it.
        locked = lockedPackages();
        apps.addAll(launchableApps(this));
        list.setAdapter(new LockAdapter());
        // Counts the stored set as loaded, which can hold packages that the list does not show.
        showCount();
        HlgAdManager.getInstance().loadAd(this, HlgAdManager.HlgType.APPLOCKPAGE);
    }

    /**
     * The installed apps with a launcher entry, but this one.
     */
    private static Collection<AppInfo> launchableApps(Context context) {
        PackageManager pm = context.getPackageManager();
        // Keyed by package, so an app with several launcher activities appears once, with the
        // label of the first activity the query returns; LinkedHashMap keeps the query order.
        Map<String, AppInfo> found = new LinkedHashMap<String, AppInfo>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            // This app's own package never enters the map, so it never appears in the list.
            if (!pkg.equals(context.getPackageName()) && !found.containsKey(pkg)) {
                found.put(pkg, new AppInfo(pkg, info.loadLabel(pm).toString()));
            }
        }
        // The map's values view; onCreate copies it into apps and getUnlockedApps iterates it.
        return found.values();
    }

    private void showCount() {
        detailText.setText(getString(R.string.applock_count, locked.size()));
    }

    @Override
    public void onClick(View v) {
        // The done button only leaves the screen, because every switch change has already been
        // saved.
        finishGoBack();
    }

    private static Set<String> lockedPackages() {
        // Read fresh on each call, so getUnlockedApps sees changes made on this screen.
        String kept = AppSettings.getInstance().getString(KEY_LOCKED, "");
        // Splitting and then putting the parts into a LinkedHashSet drops duplicates and keeps the
        // first order; for example "a,b,a" gives {a, b}.
        return new LinkedHashSet<String>(kept.isEmpty() ? new ArrayList<String>() : Arrays.asList(kept.split(",")));
    }

    /**
     * The apps of the list that are not locked yet: the app-lock card and push offer them.
     */
    public static List<AppInfo> getUnlockedApps(Context context) {
        // Reads the stored set rather than the activity's field, so it works when no screen is
        // open.
        Set<String> locked = lockedPackages();
        List<AppInfo> result = new ArrayList<AppInfo>();
        for (AppInfo app : launchableApps(context)) {
            if (!locked.contains(app.getPackageName())) {
                result.add(app);
            }
        }
        return result;
    }

    /**
     * Binds rows straight from the outer activity's apps list and locked set; a change made by a
     * switch is seen at once by the count and by later binds.
     */
    private class LockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous ViewHolder with no fields, so onBindViewHolder looks up the icon and
            // the switch on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_app_lock, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final AppInfo app = apps.get(position);
            ((ImageView) holder.itemView.findViewById(R.id.iv_lock_icon))
                    .setImageDrawable(app.getAppIcon(AppLockerActivity.this));
            SwitchCompat lock = (SwitchCompat) holder.itemView.findViewById(R.id.sw_lock);
            // A recycled row still carries the previous app's listener; clearing it before
            // setChecked keeps that listener from writing the old app's state.
            lock.setOnCheckedChangeListener(null);
            lock.setText(app.getAppLabel());
            lock.setChecked(locked.contains(app.getPackageName()));
            // On each toggle the whole set is joined again and stored, then the count is
            // refreshed.
            lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (checked) {
                        locked.add(app.getPackageName());
                    } else {
                        locked.remove(app.getPackageName());
                    }
                    // The order follows the LinkedHashSet: existing entries keep their place and a
                    // newly locked package goes to the end.
                    AppSettings.getInstance().setString(KEY_LOCKED, TextUtils.join(",", locked));
                    showCount();
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
