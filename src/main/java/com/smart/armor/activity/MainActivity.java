/*
 * The home activity hosts MainFragment in main_content and a side drawer whose rows map to
 * NavigateItemType values, each opening its screen with the sidebar source. It carries out the
 * fragment's callbacks: locking the drawer during a scan, colouring the status bar by scan level,
 * and opening the result, usage-access and card screens. An intent asking for a rescan sets
 * pendingScan, which onResume turns into a scan when the fragment is idle; onNewIntent handles
 * later intents the same way.
 */
package com.smart.armor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.smart.armor.Iface.IHomeFragmentInterface;
import com.smart.armor.Iface.INavigation;
import com.smart.armor.R;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.AppEntity;
import com.smart.armor.entity.UIBean;
import com.smart.armor.entity.info.VirusEntity;
import com.smart.armor.fragment.MainFragment;

/**
 * The home screen: hosts MainFragment, answers its requests, and opens the menu's screens.
 */
public class MainActivity extends ThemableActivity implements IHomeFragmentInterface, INavigation {
    /**
     * Found or made in onCreate; doScan and onKeyDown still check it for null.
     */
    private MainFragment mainFragment;
    private DrawerLayout drawer;
    /**
     * Set by an intent that asks for a scan; the scan starts once the fragment's views exist.
     */
    private boolean pendingScan = false;

    public static void startMainActivity(Context context) {
        start(context, MainActivity.class);
    }

    /**
     * A context that is not an activity starts the screen in a new task.
     */
    static void start(Context context, Class<? extends MainActivity> screen) {
        Intent intent = new Intent(context, screen);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from an application or service
        // context; an activity context keeps its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        // Rows map to items by position, so label i must name items[i], and the enum needs at
        // least as many values as there are labels.
        final UIBean.NavigateItemType[] items = UIBean.NavigateItemType.values();
        int[] labels = {R.string.menu_deep_scan, R.string.setting_notification,
                R.string.setting_language, R.string.about_setting, R.string.dw_fb};
        String[] texts = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            texts[i] = getString(labels[i]);
        }
        ListView menu = (ListView) findViewById(R.id.lv_menu);
        menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawer.closeDrawers();
                onclick(items[position]);
            }
        });
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        // After recreation the restored fragment is reused; adding another would stack a second
        // MainFragment in the same container.
        if (fragment instanceof MainFragment) {
            mainFragment = (MainFragment) fragment;
        } else {
            mainFragment = new MainFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, mainFragment).commit();
        }
        // Only flags the scan; it starts in onResume.
        handleIntent(getIntent());
    }

    /**
     * The home's toolbar, built by the fragment in onStart, gets the button that opens the menu.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        showMenuButton(true);
        toolbar.setNavigationContentDescription(R.string.menu_open);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getSourcId and later reads see this intent, not the one that created the
        // activity.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingScan) {
            // Cleared before scanning so a later resume does not start the scan again.
            pendingScan = false;
            doScan();
        }
    }

    private void handleIntent(Intent intent) {
        // Other intents leave pendingScan as it was, so a flagged scan still waits for onResume.
        if (intent != null && Constant.IntentAction.INTNT_TYPE_RESCAN.equals(
                intent.getStringExtra(Constant.IntentAction.INTNT_TYPE))) {
            pendingScan = true;
        }
    }

    /**
     * BACK goes to the fragment first, which turns it into the interrupt dialog during a scan.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open drawer takes BACK first and is only closed.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return true;
        }
        // The fragment comes next; when it returns false, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mainFragment != null
                && mainFragment.handleKeyDown(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The status bar follows the screen's colour, as ARGB.
     */
    @Override
    public void changeColor(Integer color) {
        // setStatusBarColor exists only from API 21; older devices keep their status bar as it is.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * A null icon removes the navigation button, so the drawer cannot be opened from the toolbar.
     */
    private void showMenuButton(boolean shown) {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationIcon(
                shown ? ContextCompat.getDrawable(this, R.drawable.ic_nav_menu) : null);
    }

    /**
     * The menu stays shut, its button hidden, while a scan runs.
     */
    @Override
    public void startScanAnimation() {
        drawer.closeDrawers();
        // Locking it closed also stops the edge swipe from opening the menu.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        showMenuButton(false);
    }

    /**
     * The scan is over, finished or cancelled: the menu opens again.
     */
    @Override
    public void recoverTabLayout(boolean isEnbale) {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        showMenuButton(true);
    }

    /**
     * Opens the system screen that grants usage access.
     */
    @Override
    public void jumpToUsageSetting(boolean openEnable) {
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    /**
     * The card result page of the last scan.
     */
    @Override
    public void jumpToPayResult(boolean resultChoice) {
        Intent intent = new Intent(this, ResultSafetyActivity.class);
        // Opened with the home source and the security-scan type, as the scan results page is.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.fromhome);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.SECURITY_SCAN);
        startActivity(intent);
    }

    /**
     * The status bar takes the level's colour at once: red for DANGER, yellow for RISK, blue for
     * the others. Later changes are tweened through changeColor.
     */
    @Override
    public void onScanLevelChange(VirusEntity.SecurityLevel newLevel) {
        int colorRes;
        if (newLevel == VirusEntity.SecurityLevel.DANGER) {
            colorRes = R.color.red_main;
        } else if (newLevel == VirusEntity.SecurityLevel.RISK) {
            colorRes = R.color.yellow_main;
        } else {
            colorRes = R.color.blue_main;
        }
        // The resource is resolved to an ARGB colour first, since changeColor takes a colour, not
        // a resource id.
        changeColor(getResources().getColor(colorRes));
    }

    /**
     * Starts the fragment's scan unless one is running.
     */
    @Override
    public void doScan() {
        // An absent or busy fragment makes this do nothing, so a rescan asked for during a scan is
        // dropped.
        if (mainFragment != null && mainFragment.isIdle()) {
            mainFragment.startScan();
        }
    }

    /**
     * The findings of the home screen's scan.
     */
    @Override
    public void openResultActivity() {
        Intent intent = new Intent(this, ScanResultActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.fromhome);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.SECURITY_SCAN);
        startActivity(intent);
        // No transition animation, so the results appear in place of the home screen.
        overridePendingTransition(0, 0);
    }

    /**
     * Where this screen was opened from; -1 when the intent does not say.
     */
    @Override
    public int getSourcId() {
        return getIntent().getIntExtra(Constant.ProcessKey.ProcessTypeSource, -1);
    }

    @Override
    public void onclick(UIBean.NavigateItemType type) {
        Class<? extends Activity> screen;
        switch (type) {
            case DEEP_SCAN:
                screen = DeepScannerActivity.class;
                break;
            case NOTIFICATION:
                screen = NotificationSettingActivity.class;
                break;
            case LANGUAGE:
                screen = LanguageSettingActivity.class;
                break;
            case ABOUT:
                screen = AboutSettingActivity.class;
                break;
            case FEEDBACK:
                screen = FeedbackActivity.class;
                break;
            // Any other type starts nothing.
            default:
                return;
        }
        Intent intent = new Intent(this, screen);
        // Each menu screen learns it was opened from the sidebar.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
        startActivity(intent);
    }
}
