/*
 * An IntentService that handles each delivered intent on its worker thread, one intent after
 * another, and chooses the work by what the intent holds. An intent with the action-type extra
 * opens the wrapped PUSH_INTENT_KEY intent, the delete action reports the dismissed push id, and
 * any other action names an alarm whose push check runs. Most checks wrap a rule-driven PushItem
 * in RuleCheck, which posts the item only when canCheck allows it and the item's own ready()
 * condition holds. Each rule is looked up by push type name from the push config every time. The
 * app-lock snooper push takes the first unlocked app from AppLockerActivity.
 */
package mobi.norlevio.browserlibrary.push.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.smart.armor.R;
import com.smart.armor.entity.config.AvlConfig;
import com.smart.armor.entity.config.WhiteBlackConfig;
import com.smart.armor.mgr.ScanManager;
import com.smart.armor.service.BackgroudWorkService;
import com.supo.applock.activity.AppLockerActivity;
import com.supo.applock.entity.AppInfo;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;
import mobi.norlevio.browserlibrary.push.PushConstants;

import java.util.List;

import app.feature.AbstractPush;
import app.feature.AdSettings;
import app.feature.AppLockerSnooperPush;
import app.feature.AppManager;
import app.feature.EventRegistry;
import app.feature.FlashLightController;
import app.feature.JunkPush;
import app.feature.LongTimePromptScanPush;
import app.feature.LowPowerPush;
import app.feature.PrefUtils;
import app.feature.PromptScanPush;
import app.feature.PushAppLockerRule;
import app.feature.PushCpuCoolRule;
import app.feature.PushItem;
import app.feature.PushMemoryCleanRule;
import app.feature.PushPrivateCleanRule;
import app.feature.VirusUpdatePush;

/**
 * Runs the push work PushReceiver hands over: the check of each push alarm, the opening of a tapped
 * notification's wrapped intent, and the count of a dismissed push.
 */
public class PushService extends IntentService {
    /**
     * Used memory in percent from which the memory push is sent (the bar's gauge turns red there).
     */
    private static final int MEMORY_PERCENT = 80;

    public PushService() {
        // The name labels the worker thread that IntentService creates.
        super("PushService");
    }

    /**
     * extras may be null.
     */
    public static void start(Context context, String action, Bundle extras) {
        // An explicit intent to this service; its action picks the branch in onHandleIntent.
        Intent intent = new Intent(context, PushService.class);
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or action is dropped here, because check's switch on a null string would
        // throw.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // The action-type extra is tested first, so a tapped notification opens its target
        // whatever its action is.
        if (intent.hasExtra(PushConstants.PushKeys.ACTION_TYPE)) {
            open((Intent) intent.getParcelableExtra("PUSH_INTENT_KEY"));
        } else if ("com.smart.armor.ACTION_DELETE_PUSH".equals(intent.getAction())) {
            // Reports the id as text; an intent without the id reports -1.
            EventRegistry.getInstance().report("push_delete",
                    "" + intent.getIntExtra(PushConstants.PushKeys.PUSH_ID, -1));
        } else {
            check(intent.getAction());
        }
    }

    /**
     * Opens the target of a tapped push or bar area; the flash light area toggles the torch and
     * has BackgroudWorkService redraw the bar.
     */
    private void open(Intent target) {
        // A missing wrapped intent does nothing.
        if (target == null) {
            return;
        }
        if (BackgroudWorkService.ACTION_FLASH_LIGHT.equals(target.getAction())) {
            FlashLightController.getInstance(this).toggle();
            startService(target);
        } else {
            // NEW_TASK is needed because the activity is started from a service, not from an
            // activity.
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(target);
        }
    }

    /**
     * Runs the push check of an alarm action; the time-check actions have none.
     */
    private void check(String action) {
        // Each alarm builds a fresh push object; an unknown action falls to default and does
        // nothing.
        switch (action) {
            case "com.smart.armor.ACTION_LOW_POWER_ALARM":
                new LowPowerPush().check();
                break;
            case "com.smart.armor.ACTION_JUNK_FOND_ALARM":
                new JunkPush().check();
                break;
            case "com.smart.armor.ACTION_APP_LOCKER_SNOOPER_ALARM":
                // pickApp returns null when every listed app is locked, and AppLockerSnooperPush
                // receives that null as it is.
                new AppLockerSnooperPush(pickApp()).check();
                break;
            case "com.smart.armor.ACTION_MEMORY_CLEAN_ALARM":
                new RuleCheck(new PushMemoryCleanRule(text(R.string.push_memory_title),
                        text(R.string.push_memory_desc), null, null, 0x6A, rule("PUSH_MEMORY_CLEAN"))) {
                    @Override
                    boolean ready() {
                        // Posts only at or above MEMORY_PERCENT; for example, 85 passes and 79
                        // does not.
                        return AppManager.getInstance().getProgressPercent() >= MEMORY_PERCENT;
                    }
                }.check();
                break;
            case "com.smart.armor.ACTION_PRIVATE_CLEAN_ALARM":
                new RuleCheck(new PushPrivateCleanRule(text(R.string.push_privacy_title),
                        text(R.string.push_privacy_desc), null, null, 0x6B, rule("PUSH_PRIVATE_CLEAN"))) {
                    @Override
                    boolean ready() {
                        ScanManager scan = ScanManager.getInstance();
                        // scanPrivacy is called before the counts are read; a single browser
                        // record, search record or clipboard item is enough to post.
                        scan.scanPrivacy();
                        return scan.getBrowserRecords().size() + scan.getSearchRecords().size()
                                + scan.getClipboardSize() > 0;
                    }
                }.check();
                break;
            case "com.smart.armor.ACTION_CPU_COOL_ALARM":
                // There is no extra condition here: whether this push is posted depends only on
                // canCheck.
                new RuleCheck(new PushCpuCoolRule(text(R.string.push_cpu_title),
                        text(R.string.push_cpu_desc), null, null, 0x6C, rule("PUSH_CPU_COOL"))).check();
                break;
            case "com.smart.armor.ACTION_PROMT_SCAN_ALARM":
                new RuleCheck(new PromptScanPush(text(R.string.push_scan_title),
                        text(R.string.push_scan_desc), null, null, 0x6D, rule("PUSH_PROMT_SCAN"))).check();
                break;
            case "com.smart.armor.ACTION_PROMT_LONG_SCAN_ALARM":
                // Kept in a final local so that ready() below can read the rule's interval.
                final PushConfigBean.PushRuleItem longScan = rule("PUSH_PROMT_LONG_TIME_SCAN");
                new RuleCheck(new LongTimePromptScanPush(text(R.string.push_long_scan_title),
                        text(R.string.push_scan_desc), null, null, 0x6E, longScan)) {
                    // A null rule skips the wait. The rule interval is in seconds and is scaled to
                    // compare with the millisecond clock; for example, with an interval of 604800,
                    // a last scan eight days ago passes and one six days ago does not.
                    @Override
                    boolean ready() {
                        // Only when no scan ran for the rule's interval.
                        return longScan == null || System.currentTimeMillis()
                                - ScanManager.getInstance().getLastScanTime() >= longScan.getCheckInteval() * 1000L;
                    }
                }.check();
                break;
            case "com.smart.armor.ACTION_PUSH_VIRUS_UPDATE_ALARM":
                new RuleCheck(new VirusUpdatePush(text(R.string.push_virus_title),
                        text(R.string.push_virus_desc), null, null, 0x6F, rule("PUSH_VIRUS_UPDATE"))) {
                    @Override
                    boolean ready() {
                        // Only when the AVL configs took a newer version (theirs only grow) than at
                        // the last push; the first check keeps the version it finds.
                        long version = AvlConfig.getConfig(PushService.this).getVersion()
                                + WhiteBlackConfig.getConfig(PushService.this).getVersion();
                        // The stored value defaults to the current sum, so the very first check
                        // stores it and returns false. Later, if the stored value is 12 and the
                        // sum is now 13, the push is posted and 13 is stored.
                        long seen = PrefUtils.getLong(PushService.this, "VIRUS_UPDATE_VERSION", version);
                        // Written whether or not the push is posted; because ready() runs only
                        // after canCheck passes, sums seen while canCheck refuses are never
                        // stored.
                        PrefUtils.putLong(PushService.this, "VIRUS_UPDATE_VERSION", version);
                        return version > seen;
                    }
                }.check();
                break;
            case "com.smart.armor.ACTION_APP_LOCKER_ALARM":
                // PushAppLockerRule has only its no-arg constructor: its texts, id and rule are set here.
                new RuleCheck(new PushAppLockerRule() {
                    {
                        // The instance initializer fills the fields that PushAppLockerRule
                        // exposes, in place of constructor arguments.
                        title = text(R.string.push_locker_app_guid_title);
                        content = text(R.string.push_locker_app_guid_tips);
                        notificationId = 0x70;
                        rule = rule("PUSH_APP_LOCKER");
                    }
                }).check();
                break;
            default:
                break;
        }
    }

    private String text(int id) {
        // A short form for the resource strings passed to the push constructors above.
        return getString(id);
    }

    private PushConfigBean.PushRuleItem rule(String pushType) {
        // Looks the rule up again on every alarm; the result is null when the config has no rule
        // of that name, and the push item receives null as it is.
        return AdSettings.getInstance(this).getPushConfigBean().getRuleItemByName(pushType);
    }

    /**
     * The first app of the app locker's list that is not locked yet, for the app-lock snooper push;
     * null when there is none.
     */
    private AppInfo pickApp() {
        // Runs the full launcher query and reads the stored locked set on every snooper alarm.
        List<AppInfo> apps = AppLockerActivity.getUnlockedApps(this);
        return apps.isEmpty() ? null : apps.get(0);
    }

    /**
     * Check of a push that follows its rule: posts it when canCheck passes and ready() holds.
     */
    private static class RuleCheck extends AbstractPush {
        /**
         * The push to post; RuleCheck only adds the ready() gate around it.
         */
        private final PushItem item;

        RuleCheck(PushItem item) {
            this.item = item;
        }

        /**
         * The default gate always passes; the alarm cases above override it where they need a
         * condition.
         */
        boolean ready() {
            return true;
        }

        @Override
        public String getPushType() {
            // Passes on the wrapped item's type, so AbstractPush works with that push type rather
            // than with RuleCheck's own.
            return item.getPushType();
        }

        @Override
        public void check() {
            // Because of &&, ready(), which can scan or store state, does not run when canCheck
            // refuses.
            if (canCheck() && ready()) {
                postPush(item);
            }
        }
    }
}
