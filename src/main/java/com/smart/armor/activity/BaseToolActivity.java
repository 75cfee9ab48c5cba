/*
 * Base for the tool screens. onCreate inflates the shared layout and fills the protected view
 * fields, which subclasses use after calling super.onCreate. A subclass fills the list and text,
 * then on its button stops apps, often through showRunningApps and stopSelected. It ends with
 * showResult, which opens ResultSafetyActivity and closes the screen.
 */
package com.smart.armor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.smart.armor.R;
import com.smart.armor.adapter.CoolAppAdapter;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

import app.feature.ProcessInfo;

/**
 * Tool screen: shows what it found, does its job on the button, then opens the result page with
 * the screen's source, so leaving the result routes back as leaving this screen would.
 */
public abstract class BaseToolActivity extends BaseScanActivity implements View.OnClickListener {
    protected TextView titleText;
    protected TextView detailText;
    protected RecyclerView list;
    protected Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        titleText = (TextView) findViewById(R.id.tv_tool_title);
        detailText = (TextView) findViewById(R.id.tv_tool_detail);
        list = (RecyclerView) findViewById(R.id.rv_tool);
        // A linear list by default; a subclass may set its own layout manager after
        // super.onCreate.
        list.setLayoutManager(new LinearLayoutManager(this));
        button = (Button) findViewById(R.id.btn_tool);
        button.setOnClickListener(this);
    }

    /**
     * Lists the running apps with a check mark each, all selected.
     */
    protected List<AppEntity.ProcessInfoWrapper> showRunningApps() {
        List<AppEntity.ProcessInfoWrapper> apps = new ArrayList<AppEntity.ProcessInfoWrapper>();
        for (ProcessInfo info : ProcessInfo.getRunningApps(this)) {
            AppEntity.ProcessInfoWrapper app = new AppEntity.ProcessInfoWrapper();
            app.processInfo = info;
            app.appIcon = info.loadIcon(this);
            // Every app starts selected, so stopSelected stops all of them unless a selection is
            // cleared first.
            app.selected = true;
            apps.add(app);
        }
        CoolAppAdapter adapter = new CoolAppAdapter(this);
        adapter.addAppItems(apps);
        list.setAdapter(adapter);
        detailText.setText(getString(R.string.tool_apps, apps.size()));
        button.setEnabled(true);
        return apps;
    }

    /**
     * Stops the selected apps; returns the bytes of memory they used.
     */
    protected long stopSelected(List<AppEntity.ProcessInfoWrapper> apps) {
        long memory = 0;
        for (AppEntity.ProcessInfoWrapper app : apps) {
            if (app.selected) {
                app.processInfo.stop(this);
                // Only selected apps count: two selected apps using 30 MB and 20 MB give 50 MB,
                // and none selected gives 0.
                memory += app.processInfo.getMemory();
            }
        }
        return memory;
    }

    /**
     * Opens the job's result page with the figures put in result, and closes this screen.
     */
    protected void showResult(AppEntity.ProcessType type, Intent result) {
        result.setClass(this, ResultSafetyActivity.class);
        // The inherited sourceFromId travels on, so the result page knows which source opened the
        // tool.
        result.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
        result.putExtra(Constant.ProcessKey.ProcessType, type);
        startActivity(result);
        // Finishing keeps this screen out of the back stack, so leaving the result page does not
        // return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; finishGoBack decides where leaving goes.
        finishGoBack();
    }
}
