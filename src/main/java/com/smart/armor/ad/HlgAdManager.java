/*
 * Decides, per placement, whether to request an interstitial ad, then loads it through AdAgent.
 * Each request first bumps a per-placement counter stored in AppSettings. canShowAd then reads
 * that placement's entry in the hlgAd config list, chosen by enum ordinal. It allows a load only
 * when the entry is available and the counter is a positive multiple of its show interval.
 * checkNewDay resets all counters once a new day is seen and records today's date, and a single
 * instance is created lazily by getInstance, which also loads the ad config.
 */
package com.smart.armor.ad;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.smart.armor.MyApp;
import com.smart.armor.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mobi.melvono.adlibrary.AdAgent;
import mobi.melvono.adlibrary.internal.ad.Ad;
import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;
import mobi.norlevio.browserlibrary.config.jsonbean.AppConfigBean;

import org.dragonboy.alog.ALog;

import app.feature.AppSettings;
import app.feature.AdSettings;
import app.feature.DateUtil;

public class HlgAdManager {


    /**
     * Created on the first getInstance call; canShowAd reaches the config loader through this
     * field.
     */
    private static HlgAdManager instance = null;

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private AppConfigBean.AdConfigBean adConfig = null;

    private ViewGroup adContainer = null;
    private IAd currentAd = null;

    /**
     * 根据广告展示位置返回广告Id，目前所有位置使用同一个Id
     *
     * @param type 广告展示位置
     * @return 广告Id
     */
    private String getAdId(HlgType type) {
        // Every branch returns the same id, so the placement does not change which ad unit is
        // requested.
        switch (type) {
            case APPLOCKPAGE:
            case PAYPAGE:
                return "62012";
            case RESULTPAGE:
            case VIRUSCHECK:
            default:
                return "62012";
        }
    }

    public static HlgAdManager getInstance() {
        if (instance == null) {
            ALog.d("HlgAdManager", 4, "HlgAdManager_Ad_config init");
            instance = new HlgAdManager();

            instance.loadAdConfig();//在首次调用getInstance()获取单例时，加载广告配置文件获取广告配置
        }
        return instance;
    }

    public void loadAdConfig() {

        ALog.d("HlgAdManager", 4, "HlgAdManager_Ad_Config load :");
        try {
            // Any exception while reading the config is printed and swallowed, so adConfig keeps
            // its previous value.
            adConfig = AdSettings.getAppConfig(MyApp.getAppContext()).adConfigBean;//加载框架内定制的广告配置类
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //新的一天时重置各广告的出现次数，并保存当前日期
    public void checkNewDay() {
        // Counters are reset only when DateUtil reports more than zero days since the stored date;
        // both branches then store today's date in yyyy-MM-dd form.
        if (DateUtil.daysSince(AppSettings.getInstance().getHlgDate()) > 0) {//判断保存时间是否为新的一天
            Log.d("HLG", "New Day, reset all kinds of appear times,all times return to 0");
            AppSettings.getInstance().setHlgDate(dateFormat.format(new Date()));
            AppSettings.getInstance().resetHlgCounters();//重置记录各广告的出现次数
        } else {
            //更新设置日期数据
            AppSettings.getInstance().setHlgDate(dateFormat.format(new Date()));
        }
    }

    /**
     * index is the placement ordinal into the hlgAd list. A missing config, a null list or a list
     * with no more than index entries yields 0, which canShowAd treats as no ad; for example a
     * two-entry list with index 3 gives 0.
     */
    public int getShowInterval(int index) {
        int ad_fresh_interval = 0;//广告展示间隔，0 表示不显示
        AppConfigBean.AdConfigBean adBean = AdSettings.getAppConfig(MyApp.getAppContext()).adConfigBean;
        if (adBean != null) {
            List<AppConfigBean.AdConfigBean.HlgAd> hlgAd = adBean.hlgAd;
            if (hlgAd != null && hlgAd.size() > index) {
                ad_fresh_interval = hlgAd.get(index).getShowInterval();
            }
        }

        return ad_fresh_interval;
    }

    /**
     * Same lookup as getShowInterval but falls back to false, and the config is fetched from
     * AdSettings again on each call.
     */
    public boolean isAdAvailable(int index) {
        boolean isAd = false;
        AppConfigBean.AdConfigBean adBean = AdSettings.getAppConfig(MyApp.getAppContext()).adConfigBean;
        if (adBean != null) {
            List<AppConfigBean.AdConfigBean.HlgAd> hlgAd = adBean.hlgAd;
            if (hlgAd != null && hlgAd.size() > index) {
                AppConfigBean.AdConfigBean.HlgAd hlg = hlgAd.get(index);
                ALog.d("HlgAdManager", 2, "hlgAd:" + hlg.isAvailable());
                isAd = hlg.isAvailable();
            }
        }

        return isAd;
    }


    //广告展示位置
    public enum HlgType {
        /**
         * Constant order and names matter: ordinal selects the hlgAd config entry and name() keys
         * the show counter, so reordering or renaming changes which config and count apply.
         */
        RESULTPAGE, PAYPAGE, APPLOCKPAGE, VIRUSCHECK
    }

    /**
     * Counters are keyed by the constant's name, so each placement counts separately.
     */
    private void saveShowTimes(HlgType type) {
        AppSettings.getInstance().incrementCounter(type.name());
    }

    private int getShowTimes(HlgType type) {
        return AppSettings.getInstance().getCounterByKey(type.name());
    }

    private boolean canShowAd(HlgType type) {
        boolean showAd = false;
        //每次显示广告前，检测先读取广告最新的配置
        HlgAdManager.instance.loadAdConfig();

        // The ordinal doubles as the index into the config list: RESULTPAGE reads entry 0,
        // VIRUSCHECK entry 3.
        int i = type.ordinal();

        if (!this.isAdAvailable(i)) {//广告无效则直接 返回false
            ALog.d("HlgAdManager", 4, "HlgAdManager_Ad_isShowNativeAd _广告是否有效：false");
            return false;
        }
        int currentValue = getShowTimes(type);
        int interval = getShowInterval(i);
        // loadAd increments the counter before this check, so the first request sees 1. With an
        // interval of 3, requests 3, 6 and 9 pass and the rest fail; an interval of 0 or less
        // never shows an ad.
        if (interval > 0) {
            if (currentValue > 0 && currentValue % interval == 0) {
                ALog.d("HLG", 4, "满足条件");
                showAd = true;
            } else {
                ALog.d("HLG", 4, "不满足条件，不是 " + interval + " 的倍数！");
                showAd = false;
            }
        }

        return showAd;
    }


    public void loadAd(final Context context, final HlgType type) {
        Log.d("HLG", "REQUEST HLG_AD");
        // The request is counted even when no ad is shown, since the interval check depends on
        // counting every request.
        saveShowTimes(type);
        if (canShowAd(type)) {//判断是否满足 转载广告条件
            Log.d("HLG", "Load HLG_AD");
            String adId = getAdId(type);

            //初始化布局
            adContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_setting_full_ad_keyboard, null);
            adContainer.removeAllViews();

            Ad newAd = new Ad.Builder(context, adId).setParentViewGroup(adContainer)//传入布局
                    .setWidth(720).setHight(400)
                    .build();

            AdAgent.getInstance().loadAd(context, newAd, new OnAdLoadListener() {
                @Override
                public void onLoad(IAd ad) {
                    if (ad != null) {
                        currentAd = ad;
                        //不在此处调用ad.show
                    }
                }

                @Override
                public void onLoadFailed(AdError error) {
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                    }
                    Log.d("HLG", "HLG_AD FAIL");
                }

                @Override
                public void onLoadInterstitialAd(WrapInterstitialAd interstitialAd) {
                    Log.d("HLG", "Show HLG_AD");
                    interstitialAd.show();//调用内定制接口，加载完成后直接显示
                }
            });
        } else {
            Log.d("HLG", "HLG_AD 条件不符，不予加载！！");
        }

    }

}
