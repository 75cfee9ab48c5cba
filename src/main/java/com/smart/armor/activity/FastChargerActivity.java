/*
 * Lists the running apps from ProcessInfo as a horizontal row of entries built from their APK
 * paths, with an app count. The clean button swaps the clean panel for the cleaning panel and
 * calls stop on each app. After a fixed delay it shows the cleaned panel with the same count. The
 * cancel area finishes the screen.
 */
package com.smart.armor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.armor.R;
import com.smart.armor.adapter.BatteryScanAdapter;

import java.util.ArrayList;
import java.util.List;

import app.feature.ProcessInfo;

public class FastChargerActivity extends ThemableActivity implements View.OnClickListener {
    private LinearLayout mViewClean;
    private LinearLayout mViewCleaning;
    private LinearLayout mViewCleaned;
    private RelativeLayout mCacel;
    private Button mToClean;
    private TextView mAppNum;
    private RecyclerView mRecycler;
    private ImageView mOkIcon;
    private TextView mTime;
    private List<ProcessInfo> mApps;

    private Context mContext = null;
    /**
     * Created with the activity, so posted runnables run on its thread, and the delayed panel swap
     * can touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fast_charger);

        initView();
    }

    private void initView() {
        mViewClean = (LinearLayout) findViewById(R.id.ll_clean);
        mViewCleaning = (LinearLayout) findViewById(R.id.ll_cleaning);
        mViewCleaned = (LinearLayout) findViewById(R.id.ll_cleaned);
        mCacel = (RelativeLayout) findViewById(R.id.rl_cancel);
        mToClean = (Button) findViewById(R.id.btn_clean);
        mAppNum = (TextView) findViewById(R.id.tv_app_num);
        mRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        mOkIcon = (ImageView) findViewById(R.id.iv_finished);
        mTime = (TextView) findViewById(R.id.tv_time);
        mCacel.setOnClickListener(this);
        mToClean.setOnClickListener(this);
        // The list is read once here; the counts shown later and the apps stopped all come from
        // this same list.
        mApps = ProcessInfo.getRunningApps(this);
        List<String> paths = new ArrayList<>();
        for (ProcessInfo app : mApps) {
            paths.add(app.getApkPath());
        }
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecycler.setAdapter(new BatteryScanAdapter(this, paths));
        mAppNum.setText(getString(R.string.tool_apps, mApps.size()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_cancel:
                finish();
                break;
            case R.id.btn_clean:
                mViewClean.setVisibility(View.GONE);
                mViewCleaning.setVisibility(View.VISIBLE);
                // Every stop call runs before the delay is posted; the cleaned panel appears 1000
                // ms later however long they took.
                for (ProcessInfo app : mApps) {
                    app.stop(this);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewCleaning.setVisibility(View.GONE);
                        mViewCleaned.setVisibility(View.VISIBLE);
                        mTime.setText(getString(R.string.fast_charger_done, mApps.size()));
                    }
                }, 1000);
                break;
        }
    }
}
