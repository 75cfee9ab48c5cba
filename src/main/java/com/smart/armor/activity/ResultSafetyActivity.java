/*
 * Builds the result page of a finished job as a RecyclerView of cards. onCreate reads the
 * ProcessType extra, then refresh calls buildCards and getPageTitle, which ScanResultActivity
 * overrides to list scan findings instead. buildCards picks the first cards by job, from the int
 * or long extras and from ScanManager's current findings. It then adds the shared recommended
 * section: a gap, the function card, an app lock card, and a share card either alone or paired
 * with a score card. By default the back key, the toolbar arrow and the button all leave through
 * finishGoBack.
 */
package com.smart.armor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.smart.armor.R;
import com.smart.armor.ad.HlgAdManager;
import com.smart.armor.adapter.ProcessResultAdapter;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.AppEntity;
import com.smart.armor.entity.info.AppHistoryDao;
import com.smart.armor.entity.info.AppHistoryEntity;
import com.smart.armor.mgr.ScanManager;
import com.smart.armor.view.card.FastChrageCard;
import com.smart.armor.view.card.GeneralCard;
import com.smart.armor.view.card.model.BaseCardData;
import com.smart.armor.view.card.model.CommonCardData;
import com.smart.armor.view.card.model.GeneralCardData;
import com.smart.armor.view.card.model.SimpleCardData;
import com.smart.armor.view.card.model.SimpleGridCardData;
import com.supo.applock.activity.AppLockerActivity;
import com.supo.applock.entity.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.feature.AppLockCardData;
import app.feature.AssetCopier;
import app.feature.BatteryCardData;
import app.feature.BatteryMonitor;
import app.feature.FastChargerCardData;
import app.feature.FunctionCardData;
import app.feature.FunctionCardView;
import app.feature.IgnoreCardData;
import app.feature.PagerCardData;
import app.feature.PrefUtils;
import app.feature.ScanSummaryCardData;
import app.feature.ScanWeekCardData;
import app.feature.ScoreCardData;
import app.feature.ShareCardData;
import app.feature.TimeGapCardData;

/**
 * Result page of a finished job: the ProcessType extra and the figures its caller puts (sizes in
 * bytes, PhoneBoost.UseMemory in percent, temperatures in degrees Celsius) on the first card,
 * then the cards that follow for that job. Back and the button leave through finishGoBack.
 */
public class ResultSafetyActivity extends BaseScanActivity implements View.OnClickListener,
        FastChrageCard.CardCallback, GeneralCard.CardCallback {
    /**
     * Read once in onCreate and null if the caller put no ProcessType; getPageTitle and buildCards
     * both need it set.
     */
    protected AppEntity.ProcessType processType;
    private Toolbar toolbar;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Must be read before refresh below, which builds the cards and the title from it.
        processType = (AppEntity.ProcessType) getIntent().getSerializableExtra(Constant.ProcessKey.ProcessType);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(this);
        findViewById(R.id.btn_continue).setOnClickListener(this);
        list = (RecyclerView) findViewById(R.id.result_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // A subclass's buildCards is called here, from within super.onCreate, so its fields must
        // already be set by their initializers.
        refresh();
        HlgAdManager.getInstance().loadAd(this, adPlacement());
    }

    /**
     * Ad slot loaded in onCreate; ScanResultActivity returns VIRUSCHECK instead.
     */
    protected HlgAdManager.HlgType adPlacement() {
        return HlgAdManager.HlgType.RESULTPAGE;
    }

    /**
     * Builds the cards and the title again, with a new adapter (the adapter keeps one view per
     * position, so it cannot take a changed list).
     */
    protected void refresh() {
        // buildCards runs before getPageTitle, so a subclass title sees what this build counted.
        ProcessResultAdapter adapter = new ProcessResultAdapter(this, buildCards());
        // This activity is both callbacks: fast charge clicks open FastChargerActivity, and
        // general card clicks go to onGeneralCardClick.
        adapter.setCardCallbacks(this, this);
        list.setAdapter(adapter);
        toolbar.setTitle(getPageTitle());
    }

    /**
     * The job's name, by ProcessType ordinal.
     */
    private static final int[] TITLES = {R.string.card_function_scan, R.string.result_deep_scan,
            R.string.card_function_junk, R.string.card_function_booster, R.string.card_function_battery,
            R.string.result_privacy, R.string.card_function_cpu, R.string.app_name};

    protected CharSequence getPageTitle() {
        // TITLES must hold one id per ProcessType, in declaration order: SECURITY_SCAN at 0 gives
        // card_function_scan and NOTIFY at 7 gives app_name. A ProcessType added without an entry
        // puts this index out of range.
        return getString(TITLES[processType.ordinal()]);
    }

    protected List<BaseCardData> buildCards() {
        List<BaseCardData> cards = new ArrayList<BaseCardData>();
        ScanManager scan = ScanManager.getInstance();
        // Counts the virus map and the risk map together, so 2 viruses and 1 risk make 3; the
        // summary, ignore and share cards all use it.
        int threats = scan.getVirusMap().size() + scan.getRiskMap().size();
        Drawable done = getResources().getDrawable(R.drawable.icon_secure);
        // Each case adds its job's own cards and breaks to the shared recommended section; only
        // the default returns early.
        switch (processType) {
            case SECURITY_SCAN:
            case DEEP_SCAN:
                cards.add(new ScanSummaryCardData(threats, privacyCount(), scan.getGarbageSize()));
                // The ignore card only appears when something was found, and it gets the job's
                // ordinal, which tells a quick scan from a deep one.
                if (threats > 0) {
                    cards.add(new IgnoreCardData(threats, getString(R.string.result_ignored),
                            getString(R.string.result_ignored_tip), processType.ordinal()));
                }
                cards.add(weekCard());
                // Only a quick scan suggests a deep scan; the card's type opens that tool through
                // onGeneralCardClick.
                if (processType == AppEntity.ProcessType.SECURITY_SCAN) {
                    cards.add(new GeneralCardData(getResources().getDrawable(R.drawable.card_bottom_scan),
                            getString(R.string.result_deep_scan), getString(R.string.result_deep_scan_tip),
                            getString(R.string.result_scan), FunctionCardView.TOOL_DEEP_SCAN));
                }
                break;
            case CLEAN:
                // A missing or zero value shows the nothing-cleaned text; otherwise the byte count
                // goes through size to get a number and a unit.
                long cleaned = figure(Constant.ProcessKey.Booster.CleanSpace);
                cards.add(new CommonCardData(done, cleaned > 0 ? getString(R.string.result_cleaned, size(cleaned))
                        : getString(R.string.result_clean_none), getString(R.string.result_clean_tip)));
                break;
            case PHONE_BOOST:
                long freed = figure(Constant.ProcessKey.PhoneBoost.CleanSpace);
                // UseMemory is a percent, not bytes, so it goes into the text as it is; 0 or a
                // missing value leaves the card without a second line.
                long used = figure(Constant.ProcessKey.PhoneBoost.UseMemory);
                cards.add(new CommonCardData(done, freed > 0 ? getString(R.string.result_boosted, size(freed))
                        : getString(R.string.result_boost_none),
                        used > 0 ? getString(R.string.result_memory, used) : null));
                break;
            case CPU_COOLER:
                // Both values are in degrees Celsius: a drop of 0 shows the nothing-cooled text,
                // and a temperature of 0 drops the second line.
                long drop = figure(Constant.ProcessKey.CpuClean.CPUDropedTempRature);
                long temperature = figure(Constant.ProcessKey.CpuClean.CPUTempRature);
                cards.add(new CommonCardData(done, drop > 0 ? getString(R.string.result_cooled, drop)
                        : getString(R.string.result_cool_none),
                        temperature > 0 ? getString(R.string.result_temperature, temperature) : null));
                break;
            case BATTERY:
                // The level is scaled by 100 and rounded, so 0.873 shows as "87%".
                cards.add(new BatteryCardData(Math.round(BatteryMonitor.getInstance(this).getLevel() * 100) + "%",
                        getString(R.string.result_battery), getString(R.string.result_battery_tip)));
                cards.add(new FastChargerCardData());
                break;
            case PRIVACY_CLEAN:
                Drawable icon = getResources().getDrawable(R.drawable.ic_scan_privacy);
                // The grid names the three kinds that PrivacyCleanupActivity clears, with one
                // shared icon and no counts.
                cards.add(new SimpleGridCardData(getString(R.string.result_privacy_cleaned), Arrays.asList(
                        new SimpleCardData(icon, getString(R.string.result_browser)),
                        new SimpleCardData(icon, getString(R.string.result_search)),
                        new SimpleCardData(icon, getString(R.string.result_clipboard)))));
                break;
            default:
                // Jobs without a case here, such as NOTIFY, get a single done card and none of the
                // recommended section below.
                cards.add(new CommonCardData(done, getString(R.string.result_done), null));
                return cards;
        }
        // Opens the recommended section shared by every job handled above.
        TimeGapCardData gap = new TimeGapCardData(getString(R.string.result_recommended));
        gap.timeZoneType = BaseCardData.CardTimeZoneType.BLUE;
        cards.add(gap);
        cards.add(new FunctionCardData(processType));
        List<AppInfo> apps = lockableApps();
        // The app lock card only follows a security scan or a privacy clean, and only when there
        // is an app to offer.
        if (!apps.isEmpty() && (processType == AppEntity.ProcessType.SECURITY_SCAN
                || processType == AppEntity.ProcessType.PRIVACY_CLEAN)) {
            cards.add(new AppLockCardData(apps));
        }
        // Built from ScanManager's current findings for every job, not only for scans; threats
        // fills two of its arguments.
        ShareCardData share = new ShareCardData(threats, privacyCount(), scan.getGarbageSize(), threats);
        // Once the IS_ALREADY_SCORE preference is true, the share card stands alone; before that,
        // it shares one pager card with the score card.
        if (PrefUtils.getBoolean(this, "IS_ALREADY_SCORE", false)) {
            cards.add(share);
        } else {
            PagerCardData pager = new PagerCardData(Arrays.<BaseCardData>asList(share, new ScoreCardData()));
            pager.setPagerCardType(BaseCardData.CardType.ShareCard);
            cards.add(pager);
        }
        return cards;
    }

    /**
     * The number under key in the extras, whether put as int or long; 0 when missing.
     */
    private long figure(String key) {
        // Uses get rather than getLong, so a value put as an int, such as a memory percent of 63,
        // still reads back, here as 63L.
        Object value = getIntent().getExtras().get(key);
        // A missing key or a value that is not a number gives 0, which the cards treat as nothing
        // to report.
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    private static String size(long bytes) {
        // AssetCopier gives the number and the unit separately; they are joined with one space.
        return AssetCopier.formatSize(bytes) + " " + AssetCopier.formatSizeUnit(bytes);
    }

    /**
     * Browser and search records and the clipboard that the last scan found.
     */
    protected static int privacyCount() {
        ScanManager scan = ScanManager.getInstance();
        // Also used by ScanResultActivity's summary card; its figures come from the last
        // scanPrivacy run.
        return scan.getBrowserRecords().size() + scan.getSearchRecords().size() + scan.getClipboardSize();
    }

    /**
     * Scans of the last seven days, the apps they checked and the threats they found.
     */
    private ScanWeekCardData weekCard() {
        int scans = 0;
        int apps = 0;
        int found = 0;
        // Seven days are 604,800,000 ms, and a history stamped exactly at this time still counts.
        long since = System.currentTimeMillis() - 7 * 24 * 3600 * 1000L;
        AppHistoryDao dao = new AppHistoryDao(this);
        for (AppHistoryEntity history : dao.getHistoryData()) {
            if (history.getScanTime() >= since) {
                scans++;
                apps += history.getAppCount();
                found += history.getVirusCount() + history.getRiskCount();
            }
        }
        // Closed after the loop, once every history has been read.
        dao.close();
        return new ScanWeekCardData(scans, apps, found);
    }

    /**
     * Up to three installed apps of the user's.
     */
    private List<AppInfo> lockableApps() {
        List<AppInfo> apps = AppLockerActivity.getUnlockedApps(this);
        // subList returns a view of the first three, which the card keeps; a shorter list goes as
        // it is.
        return apps.size() > 3 ? apps.subList(0, 3) : apps;
    }

    /**
     * The button goes on; the toolbar's back arrow leaves.
     */
    @Override
    public void onClick(View v) {
        // Any other view sent here, which is only the toolbar's navigation, leaves the page.
        if (v.getId() == R.id.btn_continue) {
            onContinue();
        } else {
            finishGoBack();
        }
    }

    /**
     * Hook for the button; ScanResultActivity overrides it to open this page for the same scan.
     */
    protected void onContinue() {
        finishGoBack();
    }

    @Override
    public void onBackPressed() {
        finishGoBack();
    }

    @Override
    public void onFastChargeClick() {
        startActivity(new Intent(this, FastChargerActivity.class));
    }

    @Override
    public void onGeneralCardClick(GeneralCardData data) {
        // Here data.type carries a FunctionCardView tool id; ScanResultActivity uses the same
        // field as a row index.
        FunctionCardView.openTool(this, data.type);
    }
}
