/*
 * Runs the deep virus scan screen and hands the outcome to ScanResultActivity. doScan, reached
 * through actionAfterGrantPermission, starts ScanManager with a callback that stores the scanned
 * size and current file path and passes each percent to the circular progress view;
 * onProcessChange then redraws the wave, inner ring, percent text and file count. When the scan
 * ends, the results are stored and the content fades out while the background colour is chosen
 * from the security level, and statistics are reported. When the fade ends, the result screen
 * opens and this one finishes. The back key or any toolbar item opens an interrupt dialog whose
 * cancel stops the scan.
 */
package com.smart.armor.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.smart.armor.Iface.IDialogCallBack;
import com.smart.armor.Iface.IProcessChange;
import com.smart.armor.Iface.IVirusScanCallBack;
import com.smart.armor.R;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.AppEntity;
import com.smart.armor.entity.info.AppInfo;
import com.smart.armor.entity.info.VirusEntity;
import com.smart.armor.mgr.ScanManager;
import com.smart.armor.ui.InterruptDialog;
import com.smart.armor.view.DeepCircleProgress;
import com.smart.armor.view.RotateView;
import com.smart.armor.view.WaveView;

import java.util.ArrayList;
import java.util.List;

import mobi.norlevio.browserlibrary.analyse.jasonbean.ScanInfoBean;

import org.dragonboy.alog.ALog;

import app.feature.AppManager;
import app.feature.AppSettings;
import app.feature.StoragePermissionDialog;
import app.feature.SettingsNavigator;
import app.feature.AssetCopier;
import app.feature.StatisticsReporter;
import app.feature.PrefUtils;

public class DeepScannerActivity extends StoreagePermisionActivity implements IProcessChange {

    private final String TAG = DeepScannerActivity.class.getSimpleName();
    private DeepCircleProgress mProgress = null;
    private TextView mTvScan = null;
    /**
     * Latest scanned size from the scan callback; it caps the displayed file count and is sent
     * with the statistics.
     */
    private long mScanedFileNum;
    private TextView mProcessTv;
    private TextView mTotalFile;
    private WaveView mWave = null;
    private RotateView mInnerProgress = null;
    private View btn = null;
    private List<String> tmpPaths = new ArrayList<>();
    private View mRootView;
    private View mContentView;
    private String mScaningFilePath;
    private int mResultBg = 0;
    /**
     * Dialog created by back(); openScanResult dismisses it so it is not left showing when this
     * screen finishes.
     */
    private InterruptDialog interruptDialog = null;
    private List<AppInfo> virusList = new ArrayList<>();
    /**
     * Counts onProcessChange calls since doScan reset it to zero, and serves as the lower bound of
     * the displayed file count.
     */
    private long mAutoNum = 0;
    protected StoragePermissionDialog mStorageGrantDialog;
    Toolbar toolbar;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void actionAfterGrantPermission() {
        doScan();
    }

    @Override
    public void doCreateInit() {
        setContentView(R.layout.activity_deep_scan);
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        back();
        return true;
    }

    private void initView() {
        mRootView = findViewById(R.id.root_group);
        mContentView = findViewById(R.id.deep_scan_main);
        mWave = (WaveView) findViewById(R.id.deep_wave);
        mProgress = (DeepCircleProgress) findViewById(R.id.deep_progress);
        // Hands this activity to the progress view as its IProcessChange.
        mProgress.setiProcessChange(this);
        mInnerProgress = (RotateView) findViewById(R.id.deep_inner_progress);
        mTvScan = (TextView) findViewById(R.id.deep_tv_scan);
        mProcessTv = (TextView) findViewById(R.id.process);
        mTotalFile = (TextView) findViewById(R.id.totle_file);
        btn = findViewById(R.id.deep_btn);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setBackgroundResource(R.color.blue_main);
        setSupportActionBar(toolbar);
        // The ring's maximum matches the 0 to 100 percent values that onProcessChange passes to
        // it.
        mInnerProgress.setMaxProgress(100);
        mTotalFile.setText("" + 0 + getResources().getString(R.string.result_files));
    }

    private void doScan() {
        mContentView.setVisibility(View.VISIBLE);
        // The permission dialog has no further use once scanning begins.
        if (mStorageGrantDialog != null) {
            mStorageGrantDialog.dismiss();
            mStorageGrantDialog = null;
        }
        try {
            // Clears the lower bound so a new scan's file count starts from zero.
            mAutoNum = 0;
            ScanManager.getInstance().startScan(new IVirusScanCallBack() {
                @Override
                public void onScanStart(long eventTime) {
                    ALog.d(TAG, 4, "onScanStart");
                }

                @Override
                public void onProgressChange(float percent, long scanedSize) {
                    // Percent is routed through the circular progress view instead of updating the
                    // other widgets directly.
                    mProgress.onProcessChange(percent);
                    mScanedFileNum = scanedSize;
                }

                @Override
                public void scanSingleIng(String packageName, String processName, String filePath) {

                    // Empty paths are ignored, so the label keeps the last non-empty path.
                    if (!TextUtils.isEmpty(filePath)) {
                        mScaningFilePath = filePath;
                    }
                }

                @Override
                public void onVirusAdd(AppInfo app) {
                    showDangerous(app);
                }

                @Override
                public void onScanFinished(List<AppInfo> virusList, List<AppInfo> all, long scanedSize, boolean isInterrupt) {
                    // Results are stored before reportScanInfo runs, because it reads virusList and
                    // mScanedFileNum.
                    DeepScannerActivity.this.virusList = virusList;
                    mScanedFileNum = scanedSize;
                    onScanOverAnimator();
                    reportScanInfo();
                }
            });
        } catch (Exception e) {
            // An exception while starting is only printed, and the screen stays open with no scan
            // running.
            e.printStackTrace();
        }
    }

    @Override
    public void onProcessChange(float percent) {
        if (mInnerProgress != null) {
            mInnerProgress.setProgress(percent);
        }
        mWave.setProgress(percent);
        mProcessTv.setText(((int) percent) + "%");
        mTvScan.setText(mScaningFilePath);
        mAutoNum++;
        // the shown file count never falls behind the number of progress updates
        long shownFileNum = (int) (mScanedFileNum * percent / 100.0f);
        if (shownFileNum < mAutoNum) {
            shownFileNum = mAutoNum;
        }
        // Caps the count at the scanned total; with a total of 0 the label shows 0 however many
        // updates have arrived.
        shownFileNum = (shownFileNum > mScanedFileNum) ? mScanedFileNum : shownFileNum;
        mTotalFile.setText("" + shownFileNum + getResources().getString(R.string.result_files));
        ALog.d("updateProgress test", 2, " changefake：" + percent + "  " + mScanedFileNum);
    }

    private void showDangerous(AppInfo app) {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScanManager.getInstance().stopScan();
        if (mStorageGrantDialog != null) {
            mStorageGrantDialog.dismiss();
            mStorageGrantDialog = null;
        }
    }

    @Override
    protected void showDialog() {
        if (mStorageGrantDialog != null && mStorageGrantDialog.isShowing()) {
            mStorageGrantDialog.dismiss();
        }
        IDialogCallBack storageCallBack = new IDialogCallBack() {
            @Override
            public void onPositive() {
                // If reminding is no longer wanted, the user is sent to system settings and assets
                // are copied 500 ms later on the main thread; otherwise the first-storage flag is
                // cleared and write access is requested again.
                if (!AppSettings.getInstance()
                        .isStoragePermissionNeedRemind()) {
                    SettingsNavigator.navigateToSettings(DeepScannerActivity.this);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AssetCopier.copyAssets(DeepScannerActivity.this);
                        }
                    }, 500);
                } else {
                    AppManager.getInstance().clearFirstStorageFlag();
                    ActivityCompat.requestPermissions(DeepScannerActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_STORAGE);
                }
            }

            @Override
            public void onNegative() {
                // Refusing permission leaves the screen through finishGoBack.
                finishGoBack();
            }
        };
        mStorageGrantDialog = new StoragePermissionDialog(this, storageCallBack);
        // The dialog cannot be cancelled or dismissed by touching outside, so one of the two
        // buttons must be chosen.
        mStorageGrantDialog.setCancelable(false);
        mStorageGrantDialog.setCanceledOnTouchOutside(false);
        mStorageGrantDialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the interrupt dialog and is consumed, so the screen stays until the
        // user picks continue or cancel. Other keys go on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fades the content from opaque to transparent over 400 ms; the start picks the result colour
     * and the end opens the result screen.
     */
    public void onScanOverAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContentView, "alpha", 1, 0);
        animator.setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                changeResultBg();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                openScanResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Security level read by the last changeResultBg call.
     */
    private VirusEntity.SecurityLevel scanLevel;

    private void changeResultBg() {
        scanLevel = VirusEntity.SecurityLevel.valueOf(ScanManager.getInstance().getSecurityLevel());
        // A level other than the three cases leaves mResultBg at its previous value.
        switch (scanLevel) {
            case SAFETY:
                mResultBg = R.color.scan_security;
                break;
            case RISK:
                mResultBg = R.color.scan_dangerous;
                break;
            case DANGER:
                mResultBg = R.color.scan_virus;
                break;
        }
    }

    /**
     * Passes the source id and the DEEP_SCAN type, with no transition animation, and finishes so
     * this screen leaves the back stack.
     */
    public void openScanResult() {
        if (interruptDialog != null) {
            interruptDialog.dismiss();
        }
        Intent intent = new Intent(this, ScanResultActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.DEEP_SCAN);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void onHideFragment() {
        finish();
    }

    private void recoverPreScan() {
    }

    /**
     * Records that the dialog was shown; continue leaves the scan running, while cancel records
     * the cancel, stops the scan and leaves the screen.
     */
    private void back() {
        StatisticsReporter.onInterruptShown();
        interruptDialog = new InterruptDialog(this);
        interruptDialog.setClickInterface(new InterruptDialog.InterruptClickInterface() {
            @Override
            public void onContinue() {
            }

            @Override
            public void cancel() {
                StatisticsReporter.onInterruptCancelled();
                ScanManager.getInstance().stopScan();
                finishGoBack();
            }
        }).show();
    }

    private void reportScanInfo() {
        ScanInfoBean bean = new ScanInfoBean();
        boolean isFinish = ScanManager.getInstance().isScanFinished();
        // The "deep_first_scan" flag defaults to true and is cleared on first read, so only the
        // first report marks a first scan.
        boolean first = PrefUtils.getBoolean(this, "deep_first_scan", true);
        if (first) {
            PrefUtils.putBoolean(this, "deep_first_scan", false);
        }
        bean.setIsFirstScan(first ? 1 : 0);
        // Encodes a finished scan as 2 and an unfinished one as 1.
        bean.setScanFinish(isFinish ? 2 : 1);
        bean.setFileNum((int) mScanedFileNum);
        bean.setVirusNum(virusList.size());
        bean.setVirusInfos(virusList);
        StatisticsReporter.reportScanInfo(bean);
    }

}
