/*
 * Push rule for privacy cleanup: constructor arguments go straight to PushItem, and the class
 * supplies its type key, action string and an intent opening PrivacyCleanupActivity.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.smart.armor.activity.PrivacyCleanupActivity;
import com.smart.armor.constant.Constant;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class PushPrivateCleanRule extends PushItem {
    public PushPrivateCleanRule(String title, String content, String buttonText, Bitmap bitmap, int notificationId, PushConfigBean.PushRuleItem rule) {
        super(title, content, buttonText, bitmap, notificationId, rule);
    }

    @Override
    protected boolean isEnabled(Context context) {
        // Defers entirely to PushItem's check, so this rule is enabled under exactly the
        // conditions PushItem applies.
        return super.isEnabled(context);
    }

    @Override
    public String getPushType() {
        return "PUSH_PRIVATE_CLEAN";
    }

    @Override
    public String getAction() {
        return "com.smart.armor.ACTION_PRIVATE_CLEAN";
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, PrivacyCleanupActivity.class);
        // The intent carries only the push-source extra.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
