/*
 * Scans for junk files and posts a clean-up notification when enough is found. check passes the
 * base gate, then starts a junk scan and handles the result in a callback. The callback converts
 * the found size to MiB and compares it with the global junk threshold. At or above the threshold,
 * notifyJunk builds the item with the formatted size and posts it; below it, only the check stamp
 * is written, so the interval restarts either way.
 */
package app.feature;

import android.graphics.Bitmap;

import com.smart.armor.Iface.JunkCallBack;
import com.smart.armor.MyApp;
import com.smart.armor.R;
import com.smart.armor.mgr.ScanManager;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

public class JunkPush extends AbstractPush {


    /**
     * size is text that is already formatted, and it is shown as the item's extra text.
     */
    protected void notifyJunk(String size) {
        PushConfigBean.PushRuleItem rule = AdSettings.getInstance(MyApp.getAppContext())
                .getPushConfigBean().getRuleItemByName(getPushType());

        String title = MyApp.getAppContext().getResources().getString(
                R.string.notification_junk_title);
        String desc = MyApp.getAppContext().getResources().getString(
                R.string.notification_junk_desc);
        String buttonText = MyApp.getAppContext().getResources().getString(
                R.string.notification_clean);
        Bitmap icon = BitmapUtils.drawableToBitmap(MyApp.getAppContext()
                .getResources().getDrawable(R.drawable.notification_junk));

        PushJunkCleanRule push = new PushJunkCleanRule(title, desc,
                buttonText, icon, 0x68, rule);
        push.extraText = size;

        postPush(push);
    }

    @Override
    public String getPushType() {
        return "PUSH_JUNK_FOND";
    }

    @Override
    public void check() {

        if (!canCheck()) {
            ALog.d("PushManager", 2, "doCheck:" + getPushType() + " not allow");
            return;
        }


        // The decision to push is made in onFindJunk once the scan reports a size, not in check
        // itself.
        ScanManager.getInstance().scanJunk(new JunkCallBack() {


            @Override
            public void onFindJunk(long size) {

                String sizeStr = AssetCopier.formatSize(size);

                // size in MB
                // Bytes to MiB divides by 1048576, e.g. 52428800 bytes gives 50.0.
                float realsize = ((float) size) / (1024 * 1024);
                // A size equal to the threshold counts as enough; with threshold 50, exactly
                // 52428800 bytes notifies.
                if (realsize >= AdSettings.getInstance(MyApp.getAppContext())
                        .getPushConfigBean().globRule.junkSize) {
                    notifyJunk(sizeStr);
                } else {
                    ALog.d("PushManager", 2, " junk  less than " + realsize);
                    // Stamping a small result makes the next scan wait a full check interval, just
                    // as a post would.
                    PrefUtils.putLong(AppContext.context,
                            getCheckKey(), System.currentTimeMillis());
                }
            }
        });


    }
}
