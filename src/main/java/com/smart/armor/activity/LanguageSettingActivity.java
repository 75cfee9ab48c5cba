/*
 * Lists the languages from R.array.language. Tapping a row saves the choice in AppSettings and
 * refreshes the title and views through LanguageRefresher, so the change shows without leaving the
 * screen. The up button closes it.
 */
package com.smart.armor.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.smart.armor.R;

import app.feature.LanguageAdapter;
import app.feature.AppSettings;
import app.feature.LanguageRefresher;

public class LanguageSettingActivity extends ThemableActivity {

    private static final String TAG = "SettingActivity";

    private ListView lvLanguage;
    private LanguageAdapter languageAdapter;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lauguage);
        initHeadView();
        initView();
    }

    public String getSettingName(){
        return getResources().getText(R.string.setting_language).toString();
    }

    public void initHeadView() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(getSettingName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }


    private void initView() {
        lvLanguage = (ListView) findViewById(R.id.lv_language);
        lvLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The name comes from the tapped row's view holder text, not from the items
                    // array.
                    LanguageAdapter.LanguageViewHolder holder = (LanguageAdapter.LanguageViewHolder) view.getTag();
                    String name = holder.tvName.getText().toString();

                    // the first entry follows the system language
                    if (position == 0){
                        AppSettings.getInstance().setAppLanguage(LanguageSettingActivity.this, "AUTO");
                    }else{
                        // The displayed name itself is stored as the language value.
                        AppSettings.getInstance().setAppLanguage(LanguageSettingActivity.this, name);
                    }

                    LanguageRefresher.refreshTitle(LanguageSettingActivity.this);
                    LanguageRefresher.refreshViews(LanguageSettingActivity.this);

                } catch (Exception e) {
                }
            }
        });
        setLanguageAdapter();
    }

    private void setLanguageAdapter() {
        String[] items = getResources().getStringArray(R.array.language);
        languageAdapter = new LanguageAdapter(this, items);
        lvLanguage.setAdapter(languageAdapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up button closes the screen; every item still goes on to the superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }




}
