/*
 * Notification item for a newly installed app that was flagged, tied to one package name. It
 * reports itself as persistent, and a tap opens the main screen, marked as coming from a push,
 * with a rescan request.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.smart.armor.MyApp;
import com.smart.armor.constant.Constant;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class NewInstallPush extends PushItem {

    /**
     * Empty by default; an empty name makes createIntent return null, leaving the item with no tap
     * target.
     */
    private String pkgName = "";


    public NewInstallPush(String title, String content, String buttonText, Bitmap bitmap, String pkg, int notificationID,
                          PushConfigBean.PushRuleItem rule) {
        super(title, content, buttonText, bitmap, notificationID, rule);
        pkgName = pkg;
    }

    @Override
    public String getPushType() {
        return "PUSH_NEW_INSTALL_DANGEROUS";
    }

    @Override
    public String getAction() {
        return "com.smart.armor.ACTION_DANGER_FOND";
    }


    // whether the notification stays ongoing
    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public Intent createIntent(Context context) {

        // The package only decides whether an intent exists; the intent itself carries no package
        // and asks the main screen for a rescan.
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        Intent intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.smart.armor.INTNT_TYPE_RESCAN");


        return intent;
    }
}
