/*
 * Runs the home screen's security scan. It shows a level (SAFETY, RISK or DANGER) through colour
 * and text, plays the animations that swap the idle layout for the scan layout, and routes taps on
 * the tool tiles to other activities. startScan() plays a chain of transitions, and only when the
 * last AnimatorSet ends does it pass stageChange to ScanManager.startScan. After that, each result
 * callback animates its tile and starts the shake of the next tile: virus, then private, then
 * garbage. onFindGarbage() records the scan in AppSettings, reports a Gson-serialised ScanInfo,
 * and fades the tiles out before the result screen opens and the idle view returns. The scanning,
 * promptPending and securityLevel fields are shared by the scan callbacks, the prompt and app-lock
 * tip logic, and back-key handling. initView(), run from onActivityCreated, must come before any
 * callback or click, because it binds every view and builds the shake animators.
 */
package com.smart.armor.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mobi.inner.InnerSdk;
import com.google.gson.Gson;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.smart.armor.Iface.IProcessChange;
import com.smart.armor.Iface.IStageChange;
import com.smart.armor.MyApp;
import com.smart.armor.R;
import com.smart.armor.activity.BatteryScanActivity;
import com.smart.armor.activity.CleanActivity;
import com.smart.armor.activity.CpuCoolActivity;
import com.smart.armor.activity.PhoneBoostActivity;
import com.smart.armor.activity.ResultSafetyActivity;
import com.smart.armor.activity.presenter.Iface.IAnimaModel;
import com.smart.armor.activity.presenter.Iface.IAnimaView;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.AppEntity;
import com.smart.armor.entity.info.AppInfo;
import com.smart.armor.entity.info.VirusEntity.SecurityLevel;
import com.smart.armor.event.ScanResultEvent;
import com.smart.armor.mgr.ScanManager;
import com.smart.armor.ui.InterruptDialog;
import com.smart.armor.view.PromptLayout;
import com.smart.armor.view.widget.ScanProgressView;
import com.supo.applock.activity.AppLockerActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import mobi.norlevio.browserlibrary.analyse.jasonbean.ScanInfo;

import org.dragonboy.alog.ALog;

import app.feature.AnimatorUtil;
import app.feature.AppSettings;
import app.feature.AssetCopier;
import app.feature.BaseFragment;
import app.feature.CpuUtil;
import app.feature.FeatureConfig;
import app.feature.FloatAnimaModel;
import app.feature.MemoryCleanManager;
import app.feature.StatsReporter;

public class MainFragment extends BaseFragment   implements View.OnClickListener,IAnimaView {

    private static final String TAG = "MainFragment";
    private RelativeLayout threeMainLayout;
    private RelativeLayout mainVirusLayout;
    private RelativeLayout mainGarbageLayout;
    private RelativeLayout mainPrivacyLayout;
    private RelativeLayout virusLayout;
    private RelativeLayout garbageLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout progressLayout;
    private RelativeLayout scanLayout;
    private View backView;
    private RelativeLayout topLayout;
    private LinearLayout bottomLayout;
    private RelativeLayout scanTopLayout;
    private RelativeLayout menuLayout;
    private RelativeLayout textLayout;
    private RelativeLayout mainTopLayout;
    private RelativeLayout boosterLayout;
    private RelativeLayout batteryLayout;
    private RelativeLayout titleLayout;
    private LinearLayout scanBottomLayout;
    private ImageView menuImage;
    private ImageView dpImage;
    private ImageView boosterImage;
    private ImageView batteryImage;
    private TextView batteryText;
    private TextView boosterText;
    private TextView titleText;
    private TextView messageText;
    private TextView scanMessageText;
    private TextView topTitleText;
    private View backgroundView;
    private View cpuLayout;
    private View phoneBoosterLayout;
    private Toolbar toolbar;
    private ImageView virusImage;
    private ImageView privateImage;
    private ImageView garbageImage;
    private TextView virusText;
    private TextView privateText;
    private TextView garbageText;
    private TextView progressText;
    private TextView unitText;
    private ImageView themeImage;
    private RelativeLayout mainScanLayout;
    private RelativeLayout boxLayout;
    private TextView scanText;
    private ImageView rippleImage;
    private ImageView progressImage;
    private ImageView levelImage;
    /**
     * Built together by initShakeAnimators(). The scan callbacks start and cancel them, so they
     * stay null until initView() has run.
     */
    private ObjectAnimator virusShakeAnimator;
    private ObjectAnimator privateShakeAnimator;
    private ObjectAnimator garbageShakeAnimator;
    /**
     * Created anew by every startScan(). cancelScan() and onFindGarbage() cancel it, so both
     * expect a scan to have been started first.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Two quick swells of the scan button. pulseRunnable replays this set every 2000 ms.
     */
    private AnimatorSet scanPulseSet;
    /**
     * A new object is made for each scan in startScan(). The stage callbacks fill in counts and
     * name lists, and onFindGarbage() serialises it with Gson for StatsReporter.
     */
    private ScanInfo scanInfo;
    private ImageView phoneBoosterImage;
    private ImageView cpuImage;
    private TextView phoneBoosterText;
    private TextView cpuText;
    private TextView appLockTips;

    View contentView;
    Activity activity;
    public ScanProgressView scanProgressView;
    /**
     * At most one ripple set runs at a time, because startRipple() cancels and drops the previous
     * set before building a new one.
     */
    public AnimatorSet rippleSet;
    PromptLayout promptLayout;
    IAnimaModel animaModel;
    /**
     * The first setSecurityLevel() paints the background directly. Every later call animates from
     * the old level's colour to the new one.
     */
    private boolean firstColorChange = true;
    /**
     * Bound to the looper of the thread that constructs the fragment. The pulses, the delayed
     * prompt and the delayed tile reset are posted here so that removeCallbacks can withdraw them.
     */
    Handler handler = new Handler();
    private InterruptDialog interruptDialog = null;
    /**
     * Set in startScan(). onFindGarbage() subtracts it from the current time to get the scan
     * duration in milliseconds.
     */
    private long scanStartTime = 0;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set by checkShowPrompt() when a prompt is queued. While it is true, showAppLockTips() shows
     * nothing, so the tip and the prompt are not both put up.
     */
    private boolean promptPending = false;
    /**
     * Callback set passed to ScanManager.startScan(). The STAET and START_VIRUSES stages,
     * onProcessing and the three result callbacks drive the tiles and progress. The clipboard,
     * single-item and protection hooks do little or nothing.
     */
    private final IStageChange stageChange = new IStageChange() {

        @Override
        public void onStageChange(IStageChange.StageType stage_type) {
            // Only STAET and START_VIRUSES have an effect. Any other stage type falls through the
            // switch.
            switch (stage_type) {
                case STAET:
                    // Marks the fragment busy, so isIdle() returns false and both
                    // checkShowPrompt() and showAppLockTips() stay quiet.
                    scanning = true;
                    break;
                case START_VIRUSES:
                    // Runs through handler rather than inline, so the shake start and text change
                    // happen on the handler's looper whichever thread delivers the stage.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            virusShakeAnimator.start();
                            if (scanMessageText != null) {
                                scanMessageText.setText(getResources().getText(R.string.message_scanning_risks));
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        public void onProcessing(float percent) {
            // The float is truncated toward zero, e.g. 94.7 becomes 94, and that integer feeds the
            // label, the fade check and the progress view.
            int value = (int) percent;
            progressText.setText("" + value);
            // The ring fades and scanning clears when the truncated value equals 94, which covers
            // reported values from 94.0 up to 94.99.
            if (value == 94) {
                fadeOutProgress();
            }
            scanProgressView.onProcessChange(value);
        }

        @Override
        public void onFindPrivate(final int size) {
            if (scanMessageText != null) {
                scanMessageText.setText(getResources().getText(R.string.message_scanning_junk));
            }
            // Stops the private tile's shake, and any virus shake still running, before the result
            // animation plays on the private icon.
            privateShakeAnimator.cancel();
            virusShakeAnimator.cancel();
            // The listener sits on animateResult's text fade, so its onAnimationStart fires only
            // after the 400 ms icon shrink has ended.
            animateResult(privateImage, privateText, new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                    privateText.setText("" + size);
                    // Recomputes the headline from ScanManager's counts. For PRIVATE this can give
                    // DANGER, RISK or the optimizable text.
                    changeLevel(Constant.ScanType.PRIVATE, true);
                    privateImage.setVisibility(View.GONE);
                    privateText.setVisibility(View.VISIBLE);
                    // All three tiles become fully opaque once the privacy result is in.
                    mainVirusLayout.setAlpha(1);
                    mainGarbageLayout.setAlpha(1);
                    mainPrivacyLayout.setAlpha(1);
                    privacyLayout.setBackgroundResource(R.drawable.bg_scan_bottom_alpha);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Both end and cancel start the garbage shake, so the last tile shakes even
                    // when the text fade is cancelled.
                    garbageShakeAnimator.start();
                    // Returns the shrunk, faded icon to scale 1 and alpha 1, so the next scan
                    // starts from a normal icon.
                    resetIcon(privateImage);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    garbageShakeAnimator.start();
                    resetIcon(privateImage);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // The browser, search and clipboard counts are read when the callback arrives, not
            // when the animation ends.
            scanInfo.setBrowserSize(ScanManager.getInstance().getBrowserRecords().size());
            scanInfo.setSearchSize(ScanManager.getInstance().getSearchRecords().size());
            scanInfo.setShearPlateSize(ScanManager.getInstance().getClipboardSize());
        }

        @Override
        public void onCheckRealTimeProtection() {
            log("changeLevel:");
            // The protection check reuses the VIRUS case, which changes the headline only when at
            // least one danger exists.
            changeLevel(Constant.ScanType.VIRUS, true);
        }

        @Override
        public void onFindClipboard(String text) {

        }

        @Override
        public void onFindVirus(final Map<String, AppInfo> lstVirus, Map<String, AppInfo> lstRisk, long scanTime) {
            if (scanMessageText != null) {
                scanMessageText.setText(getResources().getText(R.string.message_scanning_privacy));
            }
            virusShakeAnimator.cancel();
            animateResult(virusImage, virusText, new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                    // The shown count adds ScanManager's extra danger count to the map size. For
                    // example, 2 virus entries plus 1 extra shows 3, while setVirusSize below
                    // records only 2.
                    int size = lstVirus.size() + ScanManager.getInstance().getExtraDangerCount();
                    virusText.setText("" + size);
                    changeLevel(Constant.ScanType.VIRUS, true);
                    virusImage.setVisibility(View.GONE);
                    virusText.setVisibility(View.VISIBLE);
                    virusLayout.setBackgroundResource(R.drawable.bg_scan_bottom_alpha);
                    mainVirusLayout.setAlpha(1);
                    // The garbage tile is dimmed to 0.2 and the privacy tile becomes opaque,
                    // marking privacy as the next stage.
                    mainGarbageLayout.setAlpha(0.2f);
                    mainPrivacyLayout.setAlpha(1);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    privateShakeAnimator.start();
                    resetIcon(virusImage);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    privateShakeAnimator.start();
                    resetIcon(virusImage);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            scanInfo.setVirusSize(lstVirus.size());
            scanInfo.setRiskSize(lstRisk.size());
            // The virus map contributes its keys as MD5 strings and its package names. The risk
            // map contributes package names and app names, and its keys are not used.
            List<String> md5List = new ArrayList<String>();
            List<String> virusList = new ArrayList<String>();
            List<String> riskList = new ArrayList<String>();
            List<String> riskName = new ArrayList<String>();
            for (Map.Entry<String, AppInfo> entry : lstVirus.entrySet()) {
                md5List.add(entry.getKey());
                virusList.add(entry.getValue().getPackageName());
            }

            for (Map.Entry<String, AppInfo> entry : lstRisk.entrySet()) {
                riskList.add(entry.getValue().getPackageName());
                riskName.add(entry.getValue().getAppName());
            }
            scanInfo.setRiskNameList(riskName);
            scanInfo.setRiskPgList(riskList);
            scanInfo.setVirusMD5List(md5List);
            scanInfo.setVirusPgList(virusList);
        }

        @Override
        public void onSecurityLevelChange(SecurityLevel old_level, SecurityLevel new_level) {
            // doSecurityLevelChange only logs the old and new levels.
            doSecurityLevelChange(old_level, new_level);
        }

        @Override
        public void onFindGarbage(final long size) {
            // Stops the ring's rotation and every shake, then hides the ring at once with alpha 0
            // instead of fading it.
            rotateAnimator.cancel();
            garbageShakeAnimator.cancel();
            privateShakeAnimator.cancel();
            virusShakeAnimator.cancel();
            progressImage.setAlpha(0);
            // Persists first-scan false and finish-scan true and stamps LAST_SCAN_TIME.
            // changeLevel(GARBAGE, true) stamps it again when the text fade starts.
            AppSettings.getInstance().setFirstScan(false);
            AppSettings.getInstance().setFinishScan(true);
            AppSettings.getInstance().setLong("LAST_SCAN_TIME", System.currentTimeMillis());
            animateResult(garbageImage, garbageText, new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                    // AssetCopier splits the byte count into a number for garbageText and a
                    // separate unit for unitText.
                    garbageText.setText("" + AssetCopier.formatSize(size));
                    unitText.setText(AssetCopier.formatSizeUnit(size));
                    changeLevel(Constant.ScanType.GARBAGE, true);
                    garbageImage.setVisibility(View.GONE);
                    garbageText.setVisibility(View.VISIBLE);
                    unitText.setVisibility(View.VISIBLE);
                    garbageLayout.setBackgroundResource(R.drawable.bg_scan_bottom_alpha);
                    mainVirusLayout.setAlpha(1);
                    mainGarbageLayout.setAlpha(1);
                    mainPrivacyLayout.setAlpha(1);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The result screen opens only while the scan button is hidden, which is the
                    // state during a scan. If cancelScan() has already made the button visible,
                    // nothing more happens.
                    if (scanLayout.getVisibility() != View.VISIBLE) {
                        hideScanAndOpenResult();
                        resetIcon(garbageImage);
                        // One second later the message goes back to the first stage's text.
                        // threeMainLayout, which hideScanAndOpenResult() faded to 0 in 300 ms,
                        // becomes visible again for the next visit.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (scanMessageText != null) {
                                    scanMessageText.setText(getResources().getText(R.string.message_scanning_risks));
                                }
                                threeMainLayout.setAlpha(1);
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // The reported garbage size comes from ScanManager, not from this callback's size
            // argument.
            scanInfo.setGarbageSize(ScanManager.getInstance().getGarbageSize());
            // Elapsed time is sent as a string. For example, a scan started at 10000 and finished
            // at 25500 gives "15500".
            scanInfo.setScanTime((System.currentTimeMillis() - scanStartTime) + "");
            // OverType "2" marks a canceled scan and "1" a finished one.
            if (ScanManager.getInstance().isScanCanceled()) {
                scanInfo.setOverType("2");
            } else {
                scanInfo.setOverType("1");
            }
            StatsReporter.reportScanResult(new Gson().toJson(scanInfo));
        }

        @Override
        public void scanSingleIng(String featureCode, String load_path, String virusName) {

        }
    };
    /**
     * Passed to scanProgressView, which gets an empty handler, so its progress notices are
     * ignored.
     */
    IProcessChange processChange = new IProcessChange() {
        @Override
        public void onProcessChange(float percent) {
        }
    };

    /**
     * Queued by showPrompt() with a 1000 ms delay. It does nothing once onDestroy has set
     * promptLayout to null.
     */
    Runnable showPromptRunnable = new Runnable() {

        @Override
        public void run() {
            if (null != promptLayout) {
                // Recolours the prompt to the current level just before it slides in, since the
                // level may have changed during the delay.
                promptLayout.setSecurityLevel(securityLevel);
                // Slides from one parent width to the left into its own position over 500 ms.
                // fillAfter keeps it there when the animation ends.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, -1f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0);
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        promptLayout.setVisibility(View.VISIBLE);
                        // Clearing promptPending only when the slide actually starts (or when
                        // hidePrompt() drops it) keeps showAppLockTips() suppressed during the
                        // 1000 ms wait.
                        promptPending = false;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Once the prompt has arrived, the title and message are hidden so the
                        // prompt takes their place. The prompt buttons and startScan() make them
                        // visible again.
                        messageText.clearAnimation();
                        titleLayout.clearAnimation();
                        titleLayout.setVisibility(View.INVISIBLE);
                        messageText.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                promptLayout.startAnimation(translateAnimation);
            }
        }
    };
    /**
     * Starts at RISK, so the first setSecurityLevel() treats yellow as the old colour. Only
     * setSecurityLevel() changes it, and the prompt reads it.
     */
    public SecurityLevel securityLevel = SecurityLevel.RISK;
    /**
     * Replays the pulse and reposts itself, giving one pulse every 2000 ms until the callback is
     * removed.
     */
    Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            scanPulseSet.start();
            handler.postDelayed(pulseRunnable, 2000);
        }
    };
    /**
     * Set by startScan() and the STAET stage. Cleared by fadeOutProgress(), cancelScan() and
     * showInterruptDialog().
     */
    boolean scanning = false;

    /**
     * Filled lazily by getFloatViews() with seven views in a fixed order, which initFloatViews()
     * indexes from 0 to 6.
     */
    private List<View> floatViews = new ArrayList<View>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container. The child views are looked up later in
        // initView().
        contentView = inflater.inflate(R.layout.content_main, container, false);
        // Cached host activity, used for intents, the dialog, system services and resources
        // throughout.
        activity = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding views here, rather than in onCreateView, means contentView and activity are
        // already set when initView() runs.
        initView();
    }

    public boolean isIdle() {
        return !scanning;
    }

    @Override
    public void onResume() {
        super.onResume();
        ALog.d(TAG, 2, "main activity:onResume");
        // Hands boxLayout to InnerSdk's getGiftView on every resume.
        InnerSdk.getInstance().getGiftView(activity, getBoxLayout());
        // checkShowPrompt() runs first so that promptPending is already set when showAppLockTips()
        // checks it. In the other order the tip could appear and then have a prompt queued beside
        // it.
        checkShowPrompt();
        showAppLockTips();
    }

    private void log(String msg) {
        ALog.d("logTest", 2, msg);
    }

    private void doSecurityLevelChange(SecurityLevel old_level, SecurityLevel new_level) {
        log("doSecurityLevelChange:" + old_level + ":" + new_level);
    }

    /**
     * Queues a prompt only when no scan is running, FeatureConfig does not disable prompts, the
     * last prompt is at least a day old and the last scan is less than a day old. For example, a
     * prompt 30 hours ago and a scan 2 hours ago gives a prompt; a scan 25 hours ago gives none.
     */
    private void checkShowPrompt() {

        if (!scanning) {
            if (!FeatureConfig.getInstance().isPromptDisabled()) {
                long lastPromptTime = ScanManager.getInstance().getLastPromptTime();
                long current_time = System.currentTimeMillis();
                // 24 * 60 * 60 * 1000 = 86400000 ms.
                long one_day = 24 * 60 * 60 * 1000;
                if (current_time - lastPromptTime >= one_day
                        && current_time - ScanManager.getInstance().getLastScanTime() < one_day) {
                    promptPending = true;
                    showPrompt();
                }
            }
        }
    }

    void hidePrompt() {
        if (promptLayout != null) {
            // Removing the pending runnable stops a prompt requested less than 1000 ms ago from
            // sliding in after it was hidden, so it is no longer pending.
            handler.removeCallbacks(showPromptRunnable);
            promptPending = false;
            // clearAnimation drops the fillAfter translation, so the hidden prompt returns to its
            // laid-out position for the next slide-in.
            promptLayout.clearAnimation();
            promptLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds every view, dims the tiles, builds the prompt callbacks, starts the ripple and button
     * pulse, sets the headline and registers with EventBus. Scan callbacks and clicks dereference
     * the fields assigned here, so they must come after this method.
     */
    public void initView() {

        progressLayout = (RelativeLayout) contentView.findViewById(R.id.rl_progress);
        threeMainLayout = (RelativeLayout) contentView.findViewById(R.id.rl_three_main);
        mainVirusLayout = (RelativeLayout) contentView.findViewById(R.id.rl_main_virus);
        mainGarbageLayout = (RelativeLayout) contentView.findViewById(R.id.rl_main_garbage);
        mainPrivacyLayout = (RelativeLayout) contentView.findViewById(R.id.rl_main_privacy);
        virusLayout = (RelativeLayout) contentView.findViewById(R.id.rl_virus);
        garbageLayout = (RelativeLayout) contentView.findViewById(R.id.rl_garbage);
        privacyLayout = (RelativeLayout) contentView.findViewById(R.id.rl_privacy);
        mainScanLayout = (RelativeLayout) contentView.findViewById(R.id.rl_main_scan);
        boxLayout = (RelativeLayout) contentView.findViewById(R.id.rl_box);
        scanLayout = (RelativeLayout) contentView.findViewById(R.id.rl_scan);
        backgroundView = contentView;
        bottomLayout = (LinearLayout) contentView.findViewById(R.id.rl_bottom);
        topLayout = (RelativeLayout) contentView.findViewById(R.id.rl_top);
        menuLayout = (RelativeLayout) contentView.findViewById(R.id.rl_menu);
        textLayout = (RelativeLayout) contentView.findViewById(R.id.rl_text);
        mainTopLayout = (RelativeLayout) contentView.findViewById(R.id.rl_main_top);
        scanTopLayout = (RelativeLayout) contentView.findViewById(R.id.rl_scan_top);
        scanBottomLayout = (LinearLayout) contentView.findViewById(R.id.rl_scan_bottom);
        titleLayout = (RelativeLayout) contentView.findViewById(R.id.rl_title);
        menuImage = (ImageView) contentView.findViewById(R.id.img_menu);
        dpImage = (ImageView) contentView.findViewById(R.id.img_dp);
        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        scanProgressView = (ScanProgressView) contentView.findViewById(R.id.my_progress);
        scanProgressView.setiProcessChange(processChange);
        scanText = (TextView) contentView.findViewById(R.id.tv_scan);
        topTitleText = (TextView) contentView.findViewById(R.id.tv_top_tltle);
        boosterImage = (ImageView) contentView.findViewById(R.id.img_booster);
        batteryImage = (ImageView) contentView.findViewById(R.id.img_battery);

        phoneBoosterImage = (ImageView) contentView.findViewById(R.id.img_phone_booster); // 手机加速
        cpuImage = (ImageView) contentView.findViewById(R.id.img_cpu); // cpu降温
        phoneBoosterText = (TextView) contentView.findViewById(R.id.tv_phone_booster);
        cpuText = (TextView) contentView.findViewById(R.id.tv_cpu);

        themeImage = (ImageView) contentView.findViewById(R.id.img_theme);
        batteryText = (TextView) contentView.findViewById(R.id.tv_battery);
        boosterText = (TextView) contentView.findViewById(R.id.tv_booster);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        messageText = (TextView) contentView.findViewById(R.id.tv_message);
        batteryLayout = (RelativeLayout) contentView.findViewById(R.id.rl_battery);
        boosterLayout = (RelativeLayout) contentView.findViewById(R.id.rl_booster);
        cpuLayout = contentView.findViewById(R.id.rl_cpu);
        phoneBoosterLayout = contentView.findViewById(R.id.rl_phone_booster);
        backView = contentView.findViewById(R.id.rl_back);
        // The tiles start at 0.2 alpha. The scan callbacks raise each to 1 as its stage finishes.
        mainVirusLayout.setAlpha(0.2f);
        mainGarbageLayout.setAlpha(0.2f);
        mainPrivacyLayout.setAlpha(0.2f);
        messageText.setAlpha(0.4f);
        titleText.setAlpha(0.8f);
        progressImage = (ImageView) contentView.findViewById(R.id.img_progress);
        virusImage = (ImageView) contentView.findViewById(R.id.img_virus);
        privateImage = (ImageView) contentView.findViewById(R.id.img_private);
        garbageImage = (ImageView) contentView.findViewById(R.id.img_garbage);
        virusText = (TextView) contentView.findViewById(R.id.tv_virus);
        privateText = (TextView) contentView.findViewById(R.id.tv_private);
        garbageText = (TextView) contentView.findViewById(R.id.tv_garbage);
        rippleImage = (ImageView) contentView.findViewById(R.id.img_ripple);
        levelImage = (ImageView) contentView.findViewById(R.id.img_level);
        progressText = (TextView) contentView.findViewById(R.id.tv_progress);
        scanMessageText = (TextView) contentView.findViewById(R.id.tv_scan_message);
        unitText = (TextView) contentView.findViewById(R.id.tv_unit);
        // The float animations read view_float1 to view_float7 through getFloatViews(), so
        // contentView must already be set.
        initFloatViews();
        // Must come after menuLayout and threeMainLayout are bound, because it adds views to both.
        // It also creates appLockTips, which onPause, onResume and startScan use.
        addAppLockEntrance();
        promptLayout = (PromptLayout) contentView.findViewById(R.id.ly_prompt);
        promptLayout.setVisibility(View.INVISIBLE);
        // Both buttons hide the prompt and restore the title and message. The action button also
        // moves on through host: jumpToPayResult when AssetCopier reports usage-stats access,
        // jumpToUsageSetting otherwise.
        promptLayout.setIPromptCallBack(new PromptLayout.IPromptCallBack() {
            @Override public void onActionClick() {
                hidePrompt();
                messageText.clearAnimation();
                titleLayout.clearAnimation();
                messageText.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                if (AssetCopier.isUsageStatsGranted(activity)) {
                    host.jumpToPayResult(false);
                } else {
                    host.jumpToUsageSetting(false);
                }
            }

            @Override
            public void onButtonClick() {
                hidePrompt();
                messageText.clearAnimation();
                titleLayout.clearAnimation();
                messageText.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
            }
        });
        // Idle ripple: each 1200 ms cycle grows from scale 1 to 1.5 while fading out.
        startRipple(1200, 1);
        startScanButtonPulse();
        setListeners();
        // Calls setSecurityLevel(), which needs scanText, levelImage, scanProgressView and
        // backgroundView bound above. This first call paints the background without animation.
        refreshSecurityState();
        // Must run before any scan starts, since the stage callbacks start and cancel these
        // animators without null checks.
        initShakeAnimators();
        // Registers the onEventMainThread handlers below. onDestroy unregisters them.
        EventBus.getDefault().register(this);
        Log.e("Language", AssetCopier.getLanguage(activity));
        adjustLayoutForScreen();
        initOptionalViews();

        // Language-specific scan text sizes. es, it, pt and de get scan_text_size. ru and sk get
        // scan_text_size_two, and ru also gets a smaller scan message. ja changes only the scan
        // message.
        if (AssetCopier.getLanguage(activity).equals("es") || AssetCopier.getLanguage(activity).equals("it")) {
            scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size));
        } else if (AssetCopier.getLanguage(activity).equals("pt")) {
            scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size));
        } else if (AssetCopier.getLanguage(activity).equals("de")) {
            scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size));
        } else if (AssetCopier.getLanguage(activity).equals("ru")) {
            scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size_two));
            if (scanMessageText != null) {
                scanMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_message_size));
            }
        } else if (AssetCopier.getLanguage(activity).equals("ja")) {
            if (scanMessageText != null) {
                scanMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_message_size));
            }
        } else if (AssetCopier.getLanguage(activity).equals("sk")) {
            scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size_two));
        } else if (AssetCopier.getLanguage(activity).equals("es") || AssetCopier.getLanguage(activity).equals("pt")) {
            scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_message_size));
        }


    }

    public RelativeLayout getBoxLayout() {
        return boxLayout;
    }

    /**
     * Saves the prompt time first, so checkShowPrompt() will not queue another prompt for a day,
     * then lets showPromptRunnable slide the prompt in one second later.
     */
    private void showPrompt() {
        ScanManager.getInstance().savePromptTime();
        handler.postDelayed(showPromptRunnable, 1000);
    }

    /**
     * Only on a display exactly 1440 px wide that AssetCopier reports as tall is mainScanLayout
     * pushed down, with a raw 100 px top margin. Every other screen keeps the layout's own
     * margins.
     */
    public void adjustLayoutForScreen() {
        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        float density = getResources().getDisplayMetrics().densityDpi;
        Log.e("eee", w + " " + h + "  " + Build.MODEL + " "
                + density + "dpi");
        if (1440 == w) {
            if (AssetCopier.isTallScreen(activity)) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainScanLayout
                        .getLayoutParams();
                lp.topMargin = 100;
                mainScanLayout.setLayoutParams(lp);
            }
        }
    }

    /**
     * 修改等级
     */

    private void changeLevel(Constant.ScanType type, boolean saveLastScanTime) {
        // dangerCount is the virus map size plus the extra danger count, e.g. 1 + 2 = 3 gives "3 "
        // + message_problems. VIRUS changes the headline only when there is danger. PRIVATE falls
        // back to risk, then optimizable. GARBAGE falls back to risk, then optimizable when junk
        // exists, then secure.
        int dangerCount = ScanManager.getInstance().getVirusMap().size()
                + ScanManager.getInstance().getExtraDangerCount();
        switch (type) {
            case VIRUS:
                if (dangerCount > 0) {
                    topTitleText.setText(getResources().getText(R.string.message_top_danger));
                    setLevelMessage(getResources().getText(R.string.message_title_danger)
                                    .toString(),
                            dangerCount
                                    + " "
                                    + getResources()
                                    .getText(R.string.message_problems),
                            SecurityLevel.DANGER);
                }
                break;
            case PRIVATE:
                if (dangerCount > 0) {
                    topTitleText.setText(getResources().getText(R.string.message_top_danger));
                    setLevelMessage(getResources().getText(R.string.message_title_danger)
                                    .toString(),
                            dangerCount
                                    + " "
                                    + getResources()
                                    .getText(R.string.message_problems),
                            SecurityLevel.DANGER);
                } else {
                    // With no danger, any positive risk count gives the RISK level and shows that
                    // count.
                    if (ScanManager.getInstance().getRiskCount() > 0) {
                        topTitleText.setText(getResources().getText(R.string.message_top_Risky));
                        setLevelMessage(getResources().getText(R.string.message_title_risky).toString(),
                                ScanManager.getInstance().getRiskCount() + " "
                                        + getResources()
                                        .getText(R.string.message_problems),
                                SecurityLevel.RISK);
                    } else {
                        // No danger and no risk: the optimizable title, the protected message and
                        // the blue SAFETY colour.
                        topTitleText.setText(getResources().getText(R.string.message_top_optimizable));
                        setLevelMessage(getResources().getText(R.string.message_title_optimizable)
                                        .toString(),
                                getResources()
                                        .getText(R.string.message_protected)
                                        .toString(), SecurityLevel.SAFETY);
                    }
                }
                break;
            case GARBAGE:
                if (dangerCount > 0) {
                    topTitleText.setText(getResources().getText(R.string.message_top_danger));
                    setLevelMessage(getResources().getText(R.string.message_title_danger)
                                    .toString(),
                            dangerCount
                                    + " "
                                    + getResources()
                                    .getText(R.string.message_problems),
                            SecurityLevel.DANGER);
                } else {
                    if (ScanManager.getInstance().getRiskCount() > 0) {
                        topTitleText.setText(getResources().getText(R.string.message_top_Risky));
                        setLevelMessage(getResources().getText(R.string.message_title_risky).toString(),
                                ScanManager.getInstance().getRiskCount() + " "
                                        + getResources()
                                        .getText(R.string.message_problems),
                                SecurityLevel.RISK);
                    } else if (ScanManager.getInstance().getGarbageSize() > 0) {
                        topTitleText.setText(getResources().getText(R.string.message_top_optimizable));
                        setLevelMessage(getResources().getText(R.string.message_title_optimizable)
                                        .toString(),
                                getResources()
                                        .getText(R.string.message_protected)
                                        .toString(), SecurityLevel.SAFETY);
                    } else {
                        topTitleText.setText(getResources().getText(R.string.message_top_secure));
                        setLevelMessage(getResources().getText(R.string.message_title_secure)
                                        .toString(),
                                getResources().getText(
                                        R.string.message_protected).toString(),
                                SecurityLevel.SAFETY);
                    }
                }
                // Only the garbage stage stores the scan time. The VIRUS and PRIVATE cases ignore
                // saveLastScanTime.
                if (saveLastScanTime) {
                    AppSettings.getInstance().setLong("LAST_SCAN_TIME", System.currentTimeMillis());
                }
                break;

        }
    }

    /**
     * Animates scale back to 1 from its current value (0.5 after animateResult) with the default
     * duration. Alpha jumps straight to 1.
     */
    public void resetIcon(ImageView img) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(img, "scaleX", 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(img, "scaleY", 1f);
        img.setAlpha(1f);
        scaleX.start();
        scaleY.start();
    }

    /**
     * Sets both texts and then the level, so the colour change and host notice happen after the
     * words are shown.
     */
    private void setLevelMessage(String title, String message, SecurityLevel level) {
        titleText.setText(title);
        messageText.setText(message);
        setSecurityLevel(level);
        log("changeLevel:" + level);
    }


    /**
     * Sets the idle headline. First scan or no stored time gives "never scanned". A stored DANGER
     * level wins whatever its age. Otherwise a scan at least 24 hours or 12 hours old gives RISK,
     * and only within 12 hours does the stored level decide.
     */
    public void refreshSecurityState() {
        if (AppSettings.getInstance().isFirstScan()) {
            setLevelMessage(getResources().getText(R.string.message_title_risky).toString(),
                    getResources().getText(R.string.message_never)
                            .toString(), SecurityLevel.RISK);
        } else {
            long lastScanTime = AppSettings.getInstance().getLongOrDefault("LAST_SCAN_TIME", 0L);
            String securityLev = ScanManager.getInstance().getSecurityLevel();
            // Compares the stored string with the enum constant's string form, so ScanManager must
            // store the level in that same form.
            if (securityLev.equals(SecurityLevel.DANGER + "")) {
                // More than one problem uses the plural string. 0 or 1 use the singular, e.g. 1
                // gives "1 " + message_problem.
                if (ScanManager.getInstance().getProblemCount() > 1) {
                    setLevelMessage(getResources().getText(R.string.message_title_danger).toString(),
                            ScanManager.getInstance().getProblemCount() + " " + getResources().getText(R.string.message_problems), SecurityLevel.DANGER);
                } else {
                    setLevelMessage(getResources().getText(R.string.message_title_danger).toString(),
                            ScanManager.getInstance().getProblemCount() + " " + getResources().getText(R.string.message_problem), SecurityLevel.DANGER);
                }
            } else {
                if (lastScanTime == 0L) {
                    setLevelMessage(getResources().getText(R.string.message_title_risky).toString(),
                            getResources().getText(R.string.message_never).toString(), SecurityLevel.RISK);
                } else {
                    long cur = System.currentTimeMillis();
                    // Example: a last scan 30 hours ago gives the day message, 13 hours ago gives
                    // the 12-hour message, and 5 hours ago falls through to the stored level.
                    if ((cur - lastScanTime) >= 1000 * 60 * 60 * 24) {
                        setLevelMessage(getResources().getText(R.string.message_title_risky).toString(),
                                getResources().getText(R.string.message_day).toString(), SecurityLevel.RISK);
                    } else if ((cur - lastScanTime) >= 1000 * 60 * 60 * 12) {
                        setLevelMessage(getResources().getText(R.string.message_title_risky).toString(),
                                getResources().getText(R.string.message_tiem_12).toString(), SecurityLevel.RISK);
                    } else {
                        if (securityLev.equals(SecurityLevel.RISK + "")) {
                            if (ScanManager.getInstance().getProblemCount() > 1) {
                                setLevelMessage(getResources().getText(R.string.message_title_risky).toString(),
                                        ScanManager.getInstance().getProblemCount() + " " + getResources().getText(R.string.message_problems), SecurityLevel.RISK);
                            } else {
                                setLevelMessage(getResources().getText(R.string.message_title_risky).toString(),
                                        ScanManager.getInstance().getProblemCount() + " " + getResources().getText(R.string.message_problem), SecurityLevel.RISK);
                            }

                        } else if (securityLev.equals(SecurityLevel.OPTIMIZABLE + "")) {
                            // A stored OPTIMIZABLE level is shown with the SAFETY colour and icon,
                            // only the title differs.
                            setLevelMessage(getResources().getText(R.string.message_title_optimizable).toString(),
                                    getResources().getText(R.string.message_protected).toString(),
                                    SecurityLevel.SAFETY
                            );
                        } else {
                            setLevelMessage(getResources().getText(R.string.message_title_secure).toString(),
                                    getResources().getText(R.string.message_protected).toString(),
                                    SecurityLevel.SAFETY
                            );

                        }
                    }
                }
            }
        }
    }


    /**
     * The old colour follows the current level: red for DANGER, yellow for RISK, blue for any
     * other. The switch then sets the text colour, level icon and new colour for the new level.
     */
    public void setSecurityLevel(SecurityLevel level) {
        int oldColor = 0;
        int newColor = 0;
        if (this.securityLevel == SecurityLevel.DANGER) {
            oldColor = getResources().getColor(R.color.red_main);
        } else if (this.securityLevel == SecurityLevel.RISK) {
            oldColor = getResources().getColor(R.color.yellow_main);
        } else {
            oldColor = getResources().getColor(R.color.blue_main);
        }
        switch (level) {
            case SAFETY:
                scanText.setTextColor(getResources().getColor(R.color.blue_main));
                levelImage.setBackgroundResource(R.drawable.icon_secure);
                newColor = getResources().getColor(R.color.blue_main);
                break;
            case RISK:
                // Only RISK sets the background resource directly. The colour animation below then
                // repaints the background on every frame.
                backgroundView.setBackgroundResource(R.color.yellow_main);
                scanText.setTextColor(getResources().getColor(R.color.yellow_main));
                levelImage.setBackgroundResource(R.drawable.icon_risk);
                newColor = getResources().getColor(R.color.yellow_main);
                break;
            case DANGER:
                scanText.setTextColor(getResources().getColor(R.color.red_main));
                levelImage.setBackgroundResource(R.drawable.icon_danger);
                newColor = getResources().getColor(R.color.red_main);
                break;
        }
        // The level is stored before the colour step, so the prompt update at the end gets the new
        // level.
        this.securityLevel = level;
        scanProgressView.setSecurityLevel(level);
        // host is notified on every call, even when the level is unchanged.
        host.onScanLevelChange(level);
        if (firstColorChange) {
            backgroundView.setBackgroundColor(newColor);
            firstColorChange = false;

        } else {
            // Uses nineoldandroids ArgbEvaluator to blend old to new over 1000 ms, e.g. yellow to
            // red for RISK to DANGER. Each frame updates the background, host.changeColor and the
            // progress view. With equal colours no animator starts.
            ValueAnimator valueAnimator = ValueAnimator.ofObject(
                    new ArgbEvaluator(), oldColor, newColor);
            if (oldColor != newColor) {
                valueAnimator
                        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(
                                    ValueAnimator animation) {
                                backgroundView.setBackgroundColor((Integer) animation
                                        .getAnimatedValue());
                                host.changeColor((Integer) animation
                                        .getAnimatedValue());
                                scanProgressView.setColor((Integer) animation
                                        .getAnimatedValue());
                                scanProgressView.invalidate();
                            }
                        });
                valueAnimator.setDuration(1000).start();
            }
        }
        if (promptLayout != null) {
            promptLayout.setSecurityLevel(securityLevel);
        }
    }


    /**
     * Leaves the scan layout after a finished scan. It resets visibility like cancelScan() but
     * passes true to recoverTabLayout, dismisses the interrupt dialog and refreshes the headline.
     * It leaves rotateAnimator alone, since onFindGarbage() has already cancelled it.
     */
    private void restoreMainView() {
        topLayout.setVisibility(View.VISIBLE);
        scanTopLayout.setVisibility(View.GONE);
        scanBottomLayout.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        levelImage.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        themeImage.setVisibility(View.VISIBLE);
        themeImage.setTranslationY(0);
        bottomLayout.setTranslationY(0);
        host.recoverTabLayout(true);
        progressLayout.setVisibility(View.GONE);
        scanLayout.setVisibility(View.VISIBLE);
        if (interruptDialog != null) {
            interruptDialog.dismiss();
        }
        startRipple(1200, 1);
        // Checking garbageShakeAnimator covers all three, since initShakeAnimators() creates them
        // together.
        if (garbageShakeAnimator != null) {
            garbageShakeAnimator.cancel();
            virusShakeAnimator.cancel();
            privateShakeAnimator.cancel();
        }
        refreshSecurityState();
    }


    private void setListeners() {
        cpuLayout.setOnClickListener(this);
        phoneBoosterLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        boosterLayout.setOnClickListener(this);
        batteryLayout.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
    }

    /**
     * Each of the seven floating views gets its own x and y offset paths of five points, starting
     * and ending at 0, and a 4000 or 5000 ms period through FloatAnimaModel.
     */
    public void initFloatViews() {
        animaModel = new FloatAnimaModel();
        List<View> views = getFloatViews();
        animaModel.animationFloatView(views.get(0), new int[]{0, 30, 50, 20, 0}, new int[]{0, 30, 0, -30, 0}, 4000);
        animaModel.animationFloatView(views.get(1), new int[]{0, -20, 0, 20, 0}, new int[]{0, -30, -60, -30, 0}, 5000);
        animaModel.animationFloatView(views.get(2), new int[]{0, 25, 0, -30, 0}, new int[]{0, -25, -50, -25, 0}, 4000);
        animaModel.animationFloatView(views.get(3), new int[]{0, 25, 45, 25, 0}, new int[]{0, 20, 0, -25, 0}, 5000);
        animaModel.animationFloatView(views.get(4), new int[]{0, -30, -50, -20, 0}, new int[]{0, 30, 0, -25, 0}, 5000);
        animaModel.animationFloatView(views.get(5), new int[]{0, 35, 0, -35, 0}, new int[]{0, -25, -50, -25, 0}, 4000);
        animaModel.animationFloatView(views.get(6), new int[]{0, -30, -50, -20, 0}, new int[]{0, 30, 0, -25, 0}, 5000);
    }

    /**
     * Each tile icon shakes from 0 to +w, to -w and back to 0 in 100 ms, where w is the
     * shake_width dimension in pixels.
     */
    public void initShakeAnimators() {
        int w = (int) getResources().getDimension(R.dimen.shake_width);
        virusShakeAnimator = AnimatorUtil.shake(virusImage, 100, 0, w, -w, 0);
        privateShakeAnimator = AnimatorUtil.shake(privateImage, 100, 0, w, -w, 0);
        garbageShakeAnimator = AnimatorUtil.shake(garbageImage, 100, 0, w, -w, 0);
    }

    /**
     * Scales the ripple from min to 1.5 while alpha goes from 1 to 0, repeating forever. The idle
     * state uses 1200 ms from 1. A scan uses 800 ms from 1.125, a faster and shallower pulse.
     */
    public void startRipple(int duration, float min) {
        if (rippleSet != null) {
            rippleSet.cancel();
            rippleSet = null;
        }
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(getRipple(), "scaleX", min, 1.5f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(getRipple(), "scaleY", min, 1.5f);
        ObjectAnimator animatoralpha = ObjectAnimator.ofFloat(getRipple(), "alpha", 1f, 0f);
        animatorX.setDuration(duration);
        animatorY.setDuration(duration);
        animatoralpha.setDuration(duration);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatMode(ValueAnimator.RESTART);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorX.setRepeatMode(ValueAnimator.RESTART);
        animatoralpha.setRepeatCount(ValueAnimator.INFINITE);
        animatoralpha.setRepeatMode(ValueAnimator.RESTART);
        rippleSet = new AnimatorSet();
        rippleSet.play(animatorX).with(animatorY).with(animatoralpha);
        rippleSet.start();
    }

    /**
     * Fades threeMainLayout to 0 over 300 ms. Only when that ends does it open the result screen
     * through host, restore the idle view and tell ScanManager the scan finished uncancelled
     * (false).
     */
    public void hideScanAndOpenResult() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(threeMainLayout, "alpha", 1.0f, 0.0f);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                host.openResultActivity();
                restoreMainView();
                ScanManager.getInstance().finishScan(false);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Two chained stages. First the icon grows to 1.3, shrinks to 0.5 and fades to 0.2 over 400
     * ms. When that set ends, the text fades from 0.2 to 1, and the caller's listener is attached
     * to this text stage.
     */
    public void animateResult(ImageView img, TextView tv, AnimatorSet.AnimatorListener listener) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(img, "scaleX", 1f, 1.3f, 0.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(img, "scaleY", 1f, 1.3f, 0.5f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(img, "alpha", 1f, 0.2f);
        scaleX.setDuration(400);
        scaleY.setDuration(400);
        alpha.setDuration(400);
        AnimatorSet iconSet = new AnimatorSet();
        iconSet.play(scaleX).with(scaleY).with(alpha);

        ObjectAnimator alphaTv = ObjectAnimator.ofFloat(tv, "alpha", 0.2f, 1f);
        alpha.setDuration(400);
        final AnimatorSet textSet = new AnimatorSet();
        textSet.play(alphaTv);
        textSet.addListener(listener);
        iconSet.addListener(new AnimatorSet.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The text fade starts only on a normal end. A cancelled icon set never starts it,
                // so the caller's listener gets no callbacks.
                textSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        iconSet.start();
    }

    /**
     * Called from the ProcessFinishedChangeBackground event to make the tile block opaque again.
     */
    private void showThreeMain() {
        threeMainLayout.setAlpha(1);
    }

    /**
     * Called at 94 percent. It clears scanning and fades the ring from 1 to 0 over 800 ms, while
     * the rotation keeps running until onFindGarbage().
     */
    public void fadeOutProgress() {
        scanning = false;
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(progressImage, "alpha", 1f, 0);
        fadeOut.setDuration(800);
        fadeOut.start();
    }

    public void startScanButtonPulse() {
        // Within 1200 ms the button swells twice to 1.07 and settles back to 1.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(scanLayout, "scaleX", 1.0f,
                1.07f, 1f, 1.07f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(scanLayout, "scaleY", 1.0f,
                1.07f, 1f, 1.07f, 1f);
        scaleX.setDuration(1200);
        scaleY.setDuration(1200);
        scanPulseSet = new AnimatorSet();
        scanPulseSet.play(scaleX).with(scaleY);
        // The first pulse comes 2000 ms after start-up. pulseRunnable then replays the set and
        // reposts itself every 2000 ms, until onDestroy removes it; a rebuilt view restarts it.
        handler.removeCallbacks(pulseRunnable);
        handler.postDelayed(pulseRunnable, 2000);

    }

    /**
     * Starts a scan in two steps. The visual swap runs first as a chain of animations, and the
     * ScanManager scan begins only when the last AnimatorSet ends. The ring rotation starts at
     * once, hidden at alpha 0 until it fades in.
     */
    public void startScan() {
        // Marks the fragment busy and lets ScanManager prepare before any animation. The real scan
        // call waits for the end of the animation chain.
        scanning = true;
        ScanManager.getInstance().prepareScan();

        scanInfo = new ScanInfo();
        // isFirstScan is recorded as "1" or "0" as of the start. onFindGarbage() later sets
        // first-scan to false.
        if (AppSettings.getInstance().isFirstScan()) {
            scanInfo.setIsFirstScan("1");
        } else {
            scanInfo.setIsFirstScan("0");
        }
        scanStartTime = System.currentTimeMillis();
        if (scanMessageText != null) {
            scanMessageText.setText(getResources().getText(R.string.message_scanning_risks));
        }
        // Only the virus tile is bright at the start, matching the first stage.
        mainVirusLayout.setAlpha(1);
        mainGarbageLayout.setAlpha(0.2f);
        mainPrivacyLayout.setAlpha(0.2f);
        // Resets the three tile backgrounds, undoing the bg_scan_bottom_alpha each result set
        // during the previous scan.
        virusLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
        garbageLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
        privacyLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
        TranslateAnimation toolbarHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f);

        // The bottom menu slides down by the theme image height plus main_menu_height. For
        // example, 200 px + 60 px moves it 260 px. The theme image moves by its own height plus
        // main_margin_bottom.
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomLayout,
                "translationY", 0, themeImage.getHeight() + (int) getResources().getDimension
                        (R.dimen.main_menu_height));
        bottomAnimator.setDuration(300);
        TranslateAnimation toolbarShow = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        TranslateAnimation scanBottomShow = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        ObjectAnimator menuAnimator = ObjectAnimator.ofFloat(themeImage, "translationY", 0,
                themeImage.getHeight() + (int) getResources().getDimension(R.dimen.main_margin_bottom));
        menuAnimator.setDuration(300);
        menuAnimator.start();
        host.startScanAnimation();
        // Hides any prompt, including one still inside its 1000 ms delay, and brings back the
        // title and message in case the prompt had hidden them. The app-lock tip is hidden too.
        hidePrompt();
        messageText.clearAnimation();
        titleLayout.clearAnimation();
        messageText.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        appLockTips.setVisibility(View.INVISIBLE);

        // The scan button grows to 1.4 in 300 ms. shrinkSet then takes it from 1.4 to 0.5 while
        // fading it out, also in 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.4f, 1f, 1.4f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        ScaleAnimation shrinkAnimation = new ScaleAnimation(1.4f, 0.5f, 1.4f, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final AnimationSet shrinkSet = new AnimationSet(true);
        alphaAnimation.setDuration(300);
        shrinkAnimation.setDuration(300);
        scaleAnimation.setDuration(300);
        shrinkSet.addAnimation(alphaAnimation);
        shrinkSet.addAnimation(shrinkAnimation);

        toolbarHide.setDuration(300);
        toolbarHide.setFillAfter(true);

        bottomAnimator.setDuration(300);
        toolbarShow.setDuration(300);
        scanBottomShow.setDuration(300);
        // Order of the chain: the end of toolbarHide swaps the layouts, the end of scaleAnimation
        // starts shrinkSet, the end of shrinkSet shows the progress and starts animatorSet, and
        // the end of animatorSet starts the scan. About 300 + 300 + 400 ms pass before the scan
        // begins.
        toolbar.startAnimation(toolbarHide);
        scanLayout.startAnimation(scaleAnimation);
        // The button cannot be clicked while it grows and shrinks, so a second tap cannot start
        // another scan. It becomes clickable again only once it is already GONE.
        scanLayout.setClickable(false);
        // The ring stays invisible until progressFadeIn runs after ScanManager has started.
        progressImage.setAlpha(0);
        ObjectAnimator alphaScan = ObjectAnimator.ofFloat(progressLayout, "alpha",
                0.6f, 1f);
        alphaScan.setDuration(200);
        ObjectAnimator scanX = ObjectAnimator.ofFloat(progressLayout, "scaleX",
                1.3f, 1f);
        ObjectAnimator scanY = ObjectAnimator.ofFloat(progressLayout, "scaleY",
                1.3f, 1f);
        bottomAnimator.start();
        scanX.setDuration(300);
        scanY.setDuration(300);
        ObjectAnimator toolbarAlpha = ObjectAnimator.ofFloat(textLayout, "alpha",
                0, 1);
        toolbarAlpha.setDuration(400);
        final AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.play(scanX).with(scanY).with(alphaScan).with(toolbarAlpha);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scanLayout.startAnimation(shrinkSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animatorSet.addListener(new AnimatorSet.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Stage callbacks begin only after the transition, so the tiles and texts they
                // update are already in the scan layout.
                ScanManager.getInstance().startScan(stageChange);
                ObjectAnimator progressFadeIn = ObjectAnimator.ofFloat(progressImage, "alpha", 0.0f, 1.0f);
                progressFadeIn.setDuration(1000);
                progressFadeIn.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        shrinkSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressLayout.setVisibility(View.VISIBLE);
                scanLayout.setVisibility(View.GONE);
                scanLayout.setClickable(true);
                // Switches the ripple to the faster scan pulse.
                startRipple(800, 1.125f);
                animatorSet.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        toolbarHide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swaps the idle views for the scan header and tiles. Each tile is reset to show
                // its icon, with its count text set to 0 and hidden.
                topLayout.setVisibility(View.GONE);
                scanTopLayout.setVisibility(View.VISIBLE);
                scanBottomLayout.setVisibility(View.VISIBLE);
                themeImage.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                levelImage.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                toolbar.startAnimation(toolbarShow);
                scanBottomLayout.startAnimation(scanBottomShow);
                garbageText.setText("0");
                privateText.setText("0");
                virusText.setText("0");
                garbageText.setVisibility(View.GONE);
                privateText.setVisibility(View.GONE);
                virusText.setVisibility(View.GONE);
                unitText.setVisibility(View.GONE);
                garbageImage.setVisibility(View.VISIBLE);
                virusImage.setVisibility(View.VISIBLE);
                privateImage.setVisibility(View.VISIBLE);
                topTitleText.setText(getResources().getText(R.string.message_top_scanning));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // A new ring animator is built for every scan at 600 ms per full turn with linear timing.
        // It repeats until onFindGarbage() or cancelScan() cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(progressImage, "rotation", 0f, 360.0f);
        // 600 ms per full turn, so the ring turns 100 times a minute.
        rotateAnimator.setDuration(600);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }


    /**
     * Restores the idle layout at once, with no animation, and tells ScanManager finishScan(true).
     * Unlike restoreMainView, it passes false to recoverTabLayout and does not refresh the
     * headline.
     */
    public void cancelScan() {
        scanning = false;
        topLayout.setVisibility(View.VISIBLE);
        scanTopLayout.setVisibility(View.GONE);
        scanBottomLayout.setVisibility(View.GONE);
        themeImage.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        levelImage.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        scanLayout.setVisibility(View.VISIBLE);
        themeImage.setTranslationY(0);
        bottomLayout.setTranslationY(0);
        host.recoverTabLayout(false);
        ScanManager.getInstance().finishScan(true);
        startRipple(1200, 1);
        // rotateAnimator is only built by startScan(), so this path expects a scan to have been
        // started.
        rotateAnimator.cancel();
        if (garbageShakeAnimator != null) {
            garbageShakeAnimator.cancel();
            virusShakeAnimator.cancel();
            privateShakeAnimator.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                showInterruptDialog();
                break;
            case R.id.rl_scan:
                // Each branch reports its own home-click code: "0" scan, "1" booster, "2" battery,
                // "4" phone boost, "5" CPU and "6" app lock.
                startScan();
                StatsReporter.reportHomeClick("0");
                break;
            case R.id.rl_menu:
                StatsReporter.reportHomeClick("6");
                Intent intent = new Intent(activity, AppLockerActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeApplockEntrance);
                startActivity(intent);
                break;
            case R.id.rl_booster:
                StatsReporter.reportHomeClick("1");
                // With cleanable memory the booster opens CleanActivity. Otherwise a CLEAN result
                // screen opens with 0 cleaned space and no transition.
                if (MemoryCleanManager.getInstance().hasCleanableMemory()) {
                    Intent boost = new Intent(activity, CleanActivity.class);
                    boost.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    startActivity(boost);
                } else {
                    Intent noMemoryIntent = new Intent(activity, ResultSafetyActivity.class);
                    noMemoryIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    noMemoryIntent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                    noMemoryIntent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
                    startActivity(noMemoryIntent);
                    // overridePendingTransition(0, 0) suppresses the window animation, so the
                    // result screen appears instantly.
                    activity.overridePendingTransition(0, 0);
                }
                break;
            case R.id.rl_cpu: // cpu降温
                StatsReporter.reportHomeClick("5");
                long last_cool_time = AppSettings.getInstance().getLongOrDefault("CPU_COOLER_LAST_TIME", 0L);
                long current_time = System.currentTimeMillis();
                // The cooler runs only if the last cool was more than 5 minutes (300000 ms) ago.
                // Otherwise the result screen gets the current temperature, a drop of 0 and EMPTY.
                // For example, a cool 4 minutes ago goes to the result screen.
                if ((current_time - last_cool_time) > 5 * 60 * 1000) {
                    Intent cpu = new Intent(activity, CpuCoolActivity.class);
                    cpu
                            .putExtra(
                                    Constant.ProcessKey.ProcessTypeSource,
                                    Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    startActivity(cpu);
                } else {
                    Intent noCoolIntent = new Intent(activity, ResultSafetyActivity.class);
                    noCoolIntent
                            .putExtra(
                                    Constant.ProcessKey.ProcessTypeSource,
                                    Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    noCoolIntent.putExtra(Constant.ProcessKey.ProcessType,
                            AppEntity.ProcessType.CPU_COOLER);
                    noCoolIntent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, CpuUtil.getTemperature());
                    noCoolIntent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
                    noCoolIntent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
                    startActivity(noCoolIntent);
                    activity.overridePendingTransition(0, 0);
                }
                break;
            case R.id.rl_phone_booster: // 手机加速
                StatsReporter.reportHomeClick("4");
                long last_boost_time = AppSettings.getInstance().getLongOrDefault(
                        "PHONE_BOOST_LAST_TIME", 0L);
                long boost_current_time = System.currentTimeMillis();
                // Same 5-minute rule as the CPU branch, using PHONE_BOOST_LAST_TIME. Inside the
                // window, the result screen gets 0 cleaned space and 0 used memory.
                if ((boost_current_time - last_boost_time) > 5 * 60 * 1000) {
                    Intent phone = new Intent(activity, PhoneBoostActivity.class);
                    phone.putExtra(Constant.ProcessKey.ProcessTypeSource,
                            Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    startActivity(phone);
                } else {
                    Intent noPhoneIntent = new Intent(activity, ResultSafetyActivity.class);
                    noPhoneIntent.putExtra(
                            Constant.ProcessKey.ProcessTypeSource,
                            Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    noPhoneIntent.putExtra(Constant.ProcessKey.ProcessType,
                            AppEntity.ProcessType.PHONE_BOOST);
                    noPhoneIntent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
                    noPhoneIntent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
                    startActivity(noPhoneIntent);
                    activity.overridePendingTransition(0, 0);
                }
                break;
            case R.id.rl_battery:
                StatsReporter.reportHomeClick("2");
                Intent battery = new Intent(activity, BatteryScanActivity.class);
                battery.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                startActivity(battery);
                break;
            default:
                break;
        }
    }

    private void checkFromBackground() {
        if (MyApp.getInstance().isFromBackground()) {
        }

    }

    @Override
    public void onStart() {
        ALog.d(TAG, 2, "main activity:onstart :" + MyApp.getInstance().isFromBackground());
        checkFromBackground();
        super.onStart();
    }

    @Override
    public void onStop() {
        ALog.d(TAG, 2, "main activity:onStop");
        super.onStop();
    }

    @Override
    public List<View> getFloatViews() {
        // Filled only once, in view order 1 to 7. Later calls return the same list.
        if (floatViews == null || floatViews.size() <= 0) {
            floatViews.add(contentView.findViewById(R.id.view_float1));
            floatViews.add(contentView.findViewById(R.id.view_float2));
            floatViews.add(contentView.findViewById(R.id.view_float3));
            floatViews.add(contentView.findViewById(R.id.view_float4));
            floatViews.add(contentView.findViewById(R.id.view_float5));
            floatViews.add(contentView.findViewById(R.id.view_float6));
            floatViews.add(contentView.findViewById(R.id.view_float7));
        }

        return floatViews;
    }

    @Override
    public View getRipple() {
        // Looked up lazily, so startRipple() works even if rippleImage has not been bound yet.
        if (rippleImage == null) {
            rippleImage = (ImageView) contentView.findViewById(R.id.img_ripple);
        }

        return rippleImage;
    }

    /**
     * EventBus calls onEventMainThread handlers on the main thread by method name. HandleDatas
     * refreshes the idle headline.
     */
    public void onEventMainThread(ScanResultEvent.HandleDatas event) {
        refreshSecurityState();
    }

    public void onEventMainThread(
            ScanResultEvent.ProcessFinishedChangeBackground event) {
        showThreeMain();
    }

    @Override
    public void onDestroy() {
        // With promptLayout null, a showPromptRunnable that fires later does nothing. Removing
        // pulseRunnable stops it from reposting itself.
        promptLayout = null;
        handler.removeCallbacks(pulseRunnable);
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Back is consumed only while scanLayout is GONE, which is during a scan. It then opens the
     * interrupt dialog and returns true. Other keys, and back while idle, return false.
     */
    public boolean handleKeyDown(int code) {
        boolean handled = false;
        switch (code) {
            case KeyEvent.KEYCODE_BACK:
                if (scanLayout != null && scanLayout.getVisibility() == View.GONE) {
                    showInterruptDialog();
                    handled = true;
                }
                break;

            default:
                break;
        }
        return handled;
    }

    private void showInterruptDialog() {
        // scanning is cleared as soon as the dialog is requested, whichever button the user then
        // picks.
        scanning = false;
        // One dialog is reused. The listener is set and the dialog shown only when it is not
        // already showing. onContinue does nothing, and cancel reports and calls cancelScan().
        if (interruptDialog == null) {
            interruptDialog = new InterruptDialog(activity);
        }
        if (!interruptDialog.isShowing()) {
            StatsReporter.reportInterruptShow();
            interruptDialog.setClickInterface(new InterruptDialog.InterruptClickInterface() {

                @Override
                public void onContinue() {

                }

                @Override
                public void cancel() {
                    StatsReporter.reportInterruptCancel();
                    cancelScan();
                }
            }).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the tip on every pause. onResume decides again whether to show it.
        appLockTips.setVisibility(View.INVISIBLE);
    }

    private void initOptionalViews() {
    }

    /**
     * Shows the tip only when no scan is running, no prompt is pending or visible, and AssetCopier
     * allows it. Each show adds one to the stored count, e.g. 2 becomes 3, and stamps the time.
     */
    private void showAppLockTips() {
        if (!scanning && !promptPending && AssetCopier.shouldShowAppLockTips(activity)
                && promptLayout.getVisibility() != View.VISIBLE) {
            appLockTips.setVisibility(View.VISIBLE);
            AppSettings settings = AppSettings.getInstance();
            settings.setHomeAppLockTipsShowCount(settings.getHomeAppLockTipsShowCount() + 1);
            settings.setHomeAppLockTipsLastShowTime(System.currentTimeMillis());
        }
    }

    private void addAppLockEntrance() {
        // Hides the layout's menu image and adds a centred app-lock icon in menuLayout instead, so
        // the menu click opens AppLockerActivity.
        menuImage.setVisibility(View.GONE);
        ImageView img = new ImageView(activity);
        img.setBackgroundResource(R.drawable.ic_home_applock);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.rightMargin = (int) (activity.getResources().getDimension(R.dimen.main_applock_entrance_margin));
        img.setLayoutParams(params);

        menuLayout.addView(img);

        // Builds the tip bubble in code and adds it to threeMainLayout. It is hidden here and
        // shown only by showAppLockTips().
        appLockTips = new TextView(activity);
        appLockTips.setGravity(Gravity.CENTER);
        appLockTips.setText(activity.getString(R.string.main_applock_tips));
        appLockTips.setBackgroundResource(R.drawable.ic_tip_applock);
        // setTextSize(float) uses scaled pixels, so the tip follows the user's font scale.
        appLockTips.setTextSize(12);
        appLockTips.setTextColor(Color.WHITE);

        appLockTips.setVisibility(View.INVISIBLE);
        int padding = (int) (activity.getResources().getDimension(R.dimen.main_applock_tips_padding));

        int margin_right = (int) (activity.getResources().getDimension(R.dimen.main_applock_tips_margin_right));
        int margin_top = (int) (activity.getResources().getDimension(R.dimen.main_applock_tips_margin_top));


        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        appLockTips.setPadding(padding, padding, padding, padding);

        tipsParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
        tipsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tipsParams.setMargins(0, margin_top, margin_right, 0);
        appLockTips.setLayoutParams(tipsParams);
        threeMainLayout.addView(appLockTips);


    }

}
