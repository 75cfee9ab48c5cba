/*
 * Push rule that opens AppLockerActivity, marked as launched from a push and asked to open the app
 * locker; it gives PushItem only its type key, action string and target intent.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;

import com.smart.armor.constant.Constant;
import com.supo.applock.activity.AppLockerActivity;

/**
 * Declares no constructor, so it is built through PushItem's no-argument constructor.
 */
public class PushAppLockerRule extends PushItem {

    @Override
    public String getPushType() {
        return "PUSH_APP_LOCKER";
    }

    @Override
    public String getAction() {
        return "com.smart.armor.ACTION_APP_LOCKER";
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, AppLockerActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.smart.armor.INTNT_TYPE_OPEN_APPLOCKER");
        return intent;
    }

}
