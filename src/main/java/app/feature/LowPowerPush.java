/*
 * Posts a low-battery notification when the charge is under the configured level. check passes the
 * base gate, turns the battery level into a percentage and compares it with the global battery
 * threshold. Only below that threshold does notifyLowBattery build the item, with the percentage
 * in front of the title, and post it.
 */
package app.feature;

import android.graphics.Bitmap;

import com.smart.armor.MyApp;
import com.smart.armor.R;

import java.text.DecimalFormat;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

public class LowPowerPush extends AbstractPush {

    @Override
    public String getPushType() {
        return "PUSH_LOW_POWER";
    }

    /**
     * percent already ends with a sign and a space, so it is joined straight onto the title text.
     */
    void notifyLowBattery(String percent) {
        PushConfigBean.PushRuleItem rule = AdSettings.getInstance(MyApp.getAppContext())
                .getPushConfigBean().getRuleItemByName(getPushType());
        String title = percent
                + MyApp.getAppContext().getResources().getString(
                R.string.notification_battery_title);
        String desc = MyApp.getAppContext().getResources().getString(
                R.string.notification_battery_desc);

        String buttonText = MyApp.getAppContext().getResources().getString(
                R.string.notification_clean);
        Bitmap icon = BitmapUtils.drawableToBitmap(MyApp.getAppContext()
                .getResources().getDrawable(R.drawable.notification_battery));

        PushLowPowerRule push = new PushLowPowerRule(title, desc,
                buttonText, icon, 0x69, rule);

        postPush(push);
    }

    @Override
    public void check() {

        if (!canCheck()) {
            ALog.d("PushManager", 2, "doCheck:" + getPushType() + " not allow");
            return;
        }

        // The level is scaled by 100, so a level of 0.155 becomes 15.5.
        float percent = BatteryMonitor.getInstance(MyApp.getAppContext()).getLevel() * 100f;
        // A value equal to the threshold counts as not low: with threshold 20, a reading of 20.0
        // returns here and 19.9 notifies.
        if (percent >= AdSettings.getInstance(MyApp.getAppContext())
                .getPushConfigBean().globRule.battery) {
            ALog.d("PushManager", 2, " current battery:"
                    + percent
                    + " need less than :"
                    + AdSettings.getInstance(MyApp.getAppContext())
                    .getPushConfigBean().globRule.battery);
            return;
        }

        // At most one decimal and no trailing zero: 15.5 gives "15.5% " and 15.0 gives "15% ".
        DecimalFormat df = new DecimalFormat("###.#");
        notifyLowBattery(df.format(percent) + "% ");

    }


}
