/*
 * A prompt-scan push that keeps its parent's content and tap intent but reports its own type and
 * action, so it has its own rule and its own broadcast handling.
 */
package app.feature;

import android.graphics.Bitmap;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class LongTimePromptScanPush extends PromptScanPush {

    public LongTimePromptScanPush(String title, String content, String buttonText, Bitmap bitmap, int notificationID,
                                  PushConfigBean.PushRuleItem rule) {
        super(title, content, buttonText, bitmap, notificationID, rule);
    }

    @Override
    public String getPushType() {
        return "PUSH_PROMT_LONG_TIME_SCAN";
    }

    @Override
    public String getAction() {
        return "com.smart.armor.ACTION_PROMT_LONG_SCAN";
    }

}
