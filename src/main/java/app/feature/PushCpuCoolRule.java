/*
 * Push rule for CPU cooling: the constructor arguments pass straight to PushItem, and the class
 * supplies its type key, action string and an intent opening CpuCoolActivity.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.smart.armor.activity.CpuCoolActivity;
import com.smart.armor.constant.Constant;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class PushCpuCoolRule extends PushItem {

    public PushCpuCoolRule(String title, String content, String buttonText, Bitmap bitmap, int notificationId, PushConfigBean.PushRuleItem rule) {
        super(title, content, buttonText, bitmap, notificationId, rule);
    }

    @Override
    public String getPushType() {
        return "PUSH_CPU_COOL";
    }

    @Override
    public String getAction() {
        return "com.smart.armor.ACTION_CPU_COOL";
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, CpuCoolActivity.class);
        // Only the source extra is added, so the activity can tell the launch came from a push.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }

}
