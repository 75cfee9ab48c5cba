/*
 * Push rule for junk cleaning: the constructor arguments pass unchanged to PushItem, and the class
 * supplies its type key, its action string and an intent opening CleanActivity.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.smart.armor.activity.CleanActivity;
import com.smart.armor.constant.Constant;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class PushJunkCleanRule extends PushItem {
    public PushJunkCleanRule(String title, String content, String buttonText, Bitmap bitmap, int notificationId, PushConfigBean.PushRuleItem rule) {
        super(title, content, buttonText, bitmap, notificationId, rule);
    }

    @Override
    public String getPushType() {
        // The push type as push.json names it; the action below uses the same word.
        return "PUSH_JUNK_FOND";
    }

    @Override
    public String getAction() {
        return "com.smart.armor.ACTION_JUNK_FOND";
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, CleanActivity.class);
        // The intent carries only the push-source extra and no INTNT_TYPE value.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
