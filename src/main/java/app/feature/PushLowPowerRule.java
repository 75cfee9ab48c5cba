/*
 * Push rule for low battery: constructor arguments go straight to PushItem, and the class supplies
 * its type key, action string and an intent opening BatteryScanActivity.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.smart.armor.activity.BatteryScanActivity;
import com.smart.armor.constant.Constant;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class PushLowPowerRule extends PushItem {
    public PushLowPowerRule(String title, String content, String buttonText, Bitmap bitmap, int notificationId, PushConfigBean.PushRuleItem rule) {
        super(title, content, buttonText, bitmap, notificationId, rule);
    }

    @Override
    public String getPushType() {
        return "PUSH_LOW_POWER";
    }

    @Override
    public String getAction() {
        return "com.smart.armor.ACTION_LOW_POWER";
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, BatteryScanActivity.class);
        // Tags the launch with the push source so the activity knows where it came from.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
