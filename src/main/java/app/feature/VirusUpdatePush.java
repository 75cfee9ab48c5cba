/*
 * Notification item of type PUSH_VIRUS_UPDATE whose tap opens the main screen, marked as coming
 * from a push, with a rescan request. It shares this tap target with the prompt-scan item and
 * differs from it only in type and broadcast action.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.smart.armor.MyApp;
import com.smart.armor.constant.Constant;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class VirusUpdatePush extends PushItem {

    public VirusUpdatePush(String title, String content, String buttonText, Bitmap bitmap, int notificationID,
                           PushConfigBean.PushRuleItem rule) {
        super(title, content, buttonText, bitmap, notificationID, rule);
    }

    @Override
    public String getPushType() {
        return "PUSH_VIRUS_UPDATE";
    }

    @Override
    public String getAction() {
        return "com.smart.armor.ACTION_VIRUS_UPDATE";
    }

    @Override
    public Intent createIntent(Context context) {

        Intent intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.smart.armor.INTNT_TYPE_RESCAN");
        return intent;
    }
}
