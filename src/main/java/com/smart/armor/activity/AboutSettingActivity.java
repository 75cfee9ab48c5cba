/*
 * About screen: it shows the installed version name, shows a tips badge when UpgradeHelper reports
 * an update, and routes clicks. The terms and privacy rows open TermsAndPrivacyActivity with a
 * bundled HTML asset and a title; the version row opens the app's store page if an update exists,
 * or shows a no-update toast.
 */
package com.smart.armor.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.armor.MyApp;
import com.smart.armor.R;

import app.feature.MarketUtil;
import feature.UpgradeHelper;

public class AboutSettingActivity extends ThemableActivity implements View.OnClickListener{

	private TextView mTerms;
	private TextView mPolicy;
	private RelativeLayout mVersion;
	private TextView mVersionName;
	private ImageView mTips;

	@Override
	protected boolean isHaveToolbar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initToolbar and initView, which look up views in it.
		setContentView(R.layout.activity_about_setting);
		initToolbar();
		initView();
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.about_setting);
		setSupportActionBar(toolbar);
		// Non-null here because setSupportActionBar ran just above.
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
	}

	private void initView() {
		mTerms = (TextView)findViewById(R.id.tv_terms);
		mPolicy = (TextView)findViewById(R.id.tv_policy);
		mVersion = (RelativeLayout)findViewById(R.id.layout_item);
		mVersionName = (TextView)findViewById(R.id.content_detail);
		mTips = (ImageView)findViewById(R.id.iv_tips);
		//获取软件版本号
		try {
            // On failure the version text keeps whatever the layout gives it.
            PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(), 0);
            mVersionName.setText(pi.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
		//check version upgrade
		if (UpgradeHelper.getInstance(AboutSettingActivity.this).hasUpdate()) {
			mTips.setVisibility(View.VISIBLE);
		}else {
			mTips.setVisibility(View.GONE);
		}
		mTerms.setOnClickListener(this);
		mPolicy.setOnClickListener(this);
		mVersion.setOnClickListener(this);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, the up arrow included, closes the screen.
		finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_policy:
				Intent privacyIntent=new Intent(this,TermsAndPrivacyActivity.class);
				// The asset path and a localized title go as the url and title extras.
				privacyIntent.putExtra("url","file:///android_asset/privacy.html");
				privacyIntent.putExtra("title", getResources().getString(R.string.about_privacy));
				startActivity(privacyIntent);

				break;
			case R.id.tv_terms:
				Intent termsIntent=new Intent(this,TermsAndPrivacyActivity.class);
				termsIntent.putExtra("url","file:///android_asset/terms.html");
				termsIntent.putExtra("title", getResources().getString(R.string.about_terms));
				startActivity(termsIntent);
				break;
			case R.id.layout_item:
				//check version upgrade
				if (UpgradeHelper.getInstance(AboutSettingActivity.this).hasUpdate()) {
					MarketUtil.openMarket(AboutSettingActivity.this, MyApp.getInstance().getPackageName());
				}   else {
					Toast toast = Toast.makeText(this, getResources().getString(R.string.upgrade_no_update), Toast.LENGTH_LONG);
					// Pinned to the bottom, 30 pixels up.
					toast.setGravity(Gravity.BOTTOM, 0,30);
					toast.show();
				}
				break;
			default:
				break;
		}
	}
}
