/*
 * Notification item for a risky app, identified by package name; a tap opens the permission detail
 * screen for that package. It reports itself as not persistent, unlike the ongoing items.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.smart.armor.activity.PermissionDetailActivity;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.AppEntity;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class RiskFoundPush extends PushItem {
    /**
     * Empty by default; an empty name makes createIntent return null, leaving the item with no tap
     * target.
     */
    private String pkgName = "";


    public RiskFoundPush(String title, String content, String buttonText, Bitmap bitmap, String pkg,
                         int notificationID, PushConfigBean.PushRuleItem rule) {
        super(title, content, buttonText, bitmap, notificationID, rule);
        pkgName = pkg;
    }

    @Override
    public String getPushType() {
        return "PUSH_RISK_FOND";
    }

    @Override
    public String getAction() {
        return "com.smart.armor.ACTION_RISK_FOND";
    }

    // whether the notification stays ongoing
    @Override
    public boolean isPersistent() {
        return false;
    }



    @Override
    public Intent createIntent(Context context) {

        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        // The screen gets the package under PKG_KEY and is told it was reached from a notification
        // check.
        Intent intent = new Intent(context, PermissionDetailActivity.class);
        intent.putExtra("PKG_KEY", pkgName);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.NOTIFY);
        intent.putExtra("TYPE_KEY", AppEntity.PermissonActivitySourceType.NOTIFYCHECK);
        return intent;
    }
}
