/*
 * Decides when to offer app-lock protection for one app, and builds that notification. check reads
 * this type's rule and spaces pushes by the total number already sent. The first push waits a
 * configured time after the app's first start. After each even, non-zero count, a second
 * configured wait runs from the last push, while odd counts pass straight through. checkAndNotify
 * then needs the app's icon and label, and posts through postPush. check does not call canCheck,
 * so the user switches and the daily cap there do not apply.
 */
package app.feature;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.smart.armor.MyApp;
import com.smart.armor.R;
import com.supo.applock.entity.AppInfo;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

public class AppLockerSnooperPush extends AbstractPush {

    /**
     * This is the app the push is about; when it is null, checkAndNotify does nothing.
     */
    private AppInfo appInfo = null;

    public AppLockerSnooperPush(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public String getPushType() {
        return "PUSH_APP_LOCKER_SNOOPER";
    }

    void checkAndNotify() {
        // Both icon and label are required: the icon is turned into the notification bitmap and
        // the label becomes the item's extra text.
        if (appInfo == null || appInfo.getAppIcon(MyApp.getAppContext()) == null
                || TextUtils.isEmpty(appInfo.getAppLabel())) {
            ALog.d("PushManager", 2, "doCheck:" + getPushType() + " not allow, app info  null");
            return;
        }
        PushConfigBean.PushRuleItem rule = AdSettings.getInstance(MyApp.getAppContext())
                .getPushConfigBean().getRuleItemByName(getPushType());

        String title = MyApp.getAppContext().getResources()
                .getString(R.string.push_locker_app_guid_title);
        String desc = MyApp.getAppContext().getResources()
                .getString(R.string.push_locker_app_guid_tips);
        String buttonText = MyApp.getAppContext().getResources()
                .getString(R.string.push_locker_protected);
        Bitmap icon = BitmapUtils
                .drawableToBitmap(appInfo.getAppIcon(MyApp.getAppContext()));

        PushAppLockerSnooperRule push = new PushAppLockerSnooperRule(title, desc,
                buttonText, icon, 0x71, rule);
        push.extraText = appInfo.getAppLabel();
        postPush(push);


    }

    @Override
    public void check() {
        PushConfigBean.PushRuleItem rule = AdSettings.getInstance(MyApp.getAppContext())
                .getPushConfigBean().getRuleItemByName(getPushType());
        // Without a rule there are no intervals to compare, so nothing is pushed.
        if (rule == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long totalPushNum = PushAppLockerRule.getTotalPushCount(MyApp.getAppContext(), rule);
        // With no push sent yet, the allowed time is the first start plus the interval in seconds;
        // for example, a start at t with 3600 allows pushing from t + 3600000 ms.
        if (totalPushNum == 0L) {
            PushManager.getInstance(AppContext.context);
            // This holds the earliest allowed time: first start plus the
            // interval in seconds, scaled to ms as a long.
            long allowedTime = PushManager.getFirstStartTime(MyApp.getAppContext()) + AdSettings.getInstance(AppContext.context)
                    .getPushConfigBean().getFistApplockInteval() * 1000L;

            if (allowedTime > now) {
                ALog.d("PushManager", 2, "doCheck:" + getPushType() + " not allow, need 2 days later");
                return;
            }
        } else if (totalPushNum % 2 == 0 && totalPushNum > 0) {
            long allowedTime = PushAppLockerRule.getLastPushTime(MyApp.getAppContext(), rule)
                    + AdSettings.getInstance(AppContext.context)
                    .getPushConfigBean().getSnooperApplockInteval() * 1000L;
            if (allowedTime > now) {
                ALog.d("PushManager", 2, "doCheck:" + getPushType() + " not allow, need 3 days later");
                return;
            }
        }

        ALog.d("PushManager", 2, "doCheck:" + getPushType() + " allow "
                + totalPushNum);
        checkAndNotify();
    }

}
