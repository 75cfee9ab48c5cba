/*
 * Notification item that prompts the user to run a scan. A tap opens the main screen, marked as
 * coming from a push, with a rescan request. The long-time variant extends it and changes only its
 * type and action.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.smart.armor.MyApp;
import com.smart.armor.constant.Constant;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class PromptScanPush extends PushItem {


    public PromptScanPush(String title, String content, String buttonText,
                          Bitmap bitmap, int notificationID, PushConfigBean.PushRuleItem rule) {
        super(title, content, buttonText, bitmap, notificationID, rule);
    }


    @Override
    public String getPushType() {
        return "PUSH_PROMT_SCAN";
    }

    @Override
    public String getAction() {
        return "com.smart.armor.ACTION_PROMT_SCAN";
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.smart.armor.INTNT_TYPE_RESCAN");
        return intent;
    }
}
