/*
 * Push rule for the app-locker snooper: the constructor hands title, text, button label, image,
 * notification id and rule to PushItem unchanged, and the class supplies its type key, action
 * string and an intent opening AppLockerActivity.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.smart.armor.constant.Constant;
import com.supo.applock.activity.AppLockerActivity;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class PushAppLockerSnooperRule extends PushItem {
    public PushAppLockerSnooperRule(String title, String content, String buttonText, Bitmap bitmap, int notificationId, PushConfigBean.PushRuleItem rule) {
        super(title, content, buttonText, bitmap, notificationId, rule);
    }

    @Override
    public String getPushType() {
        return "PUSH_APP_LOCKER_SNOOPER";
    }

    @Override
    public String getAction() {
        return "com.smart.armor.ACTION_APP_LOCKER_SNOOPER";
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, AppLockerActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        // Both app-locker pushes open the same activity; this INTNT_TYPE value is what
        // distinguishes the two.
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.smart.armor.INTNT_TYPE_OPEN_APPLOCKER_SNOOPER");
        return intent;
    }
}
