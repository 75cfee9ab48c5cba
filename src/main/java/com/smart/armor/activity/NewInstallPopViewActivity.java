/*
 * Shows a popup for the app passed under the "AppInfo" extra, with its icon and name. Close
 * finishes the popup. Uninstall finishes it and opens the system uninstall screen for that package
 * in a new task. A receiver registered in onCreate and removed in onDestroy ends the whole process
 * when the home or recent-apps key closes system dialogs. Back and menu keys finish the popup.
 */
package com.smart.armor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.armor.R;
import com.smart.armor.entity.info.AppInfo;

public class NewInstallPopViewActivity extends Activity {
    private AppInfo appInfo;

    public void exitApp() {
        // System.exit ends the entire process, not only this activity.
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_virus_pop);
        // Must run before initViews, which reads appInfo for the icon, name and package.
        readAppInfo();
        initViews();
        registerCloseReceiver();
    }


    private void readAppInfo() {
        // The intent must carry extras with a Serializable AppInfo under "AppInfo".
        appInfo = (AppInfo) this.getIntent().getExtras().getSerializable("AppInfo");
    }

    // listens for the home key broadcast to intercept home and recent apps
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        final String reasonKey = "reason";
        final String homeKeyValue = "homekey";
        final String recentAppsValue = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                // Broadcasts with no reason extra are ignored.
                if (reason != null) {
                    if (reason.equals(homeKeyValue) || reason.equals(recentAppsValue)) {
                        exitApp();
                    }
                }
            }
        }
    };

    private void registerCloseReceiver() {
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeReceiver, homeFilter);
    }

    private void initViews() {
        RelativeLayout rlClose = (RelativeLayout) findViewById(R.id.rl_cancel);
        ImageView ivIcon = (ImageView) findViewById(R.id.iv_virus_icon);
        TextView tvName = (TextView) findViewById(R.id.tv_virus_name);
        Button btnUninstall = (Button) findViewById(R.id.btn_clip_cancel);

        ivIcon.setImageDrawable(appInfo.getAppIcon(this));
        tvName.setText(appInfo.getAppName());

        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewInstallPopViewActivity.this.finish();
            }
        });
        btnUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewInstallPopViewActivity.this.finish();
                Uri uri = Uri.parse("package:" + appInfo.getPackageName());
                Intent intent = new Intent(Intent.ACTION_DELETE,
                        uri);
                // Needed because the uninstall screen is started while this activity is finishing.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NewInstallPopViewActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back and menu finish the popup on both the key down and key up events, and every event
        // still reaches the superclass.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU: {
                finish();
                break;
            }
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver stops firing once the popup is
        // gone.
        unregisterReceiver(closeReceiver);
    }
}
