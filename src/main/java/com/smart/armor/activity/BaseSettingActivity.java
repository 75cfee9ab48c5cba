/*
 * Template for settings screens built from a list of AppSetItem rows. onCreate sets a shared
 * container layout, titles the toolbar with getSettingName, and lets the subclass run
 * initContentView. initData then asks getSetItem for the items, inflates one row per item into the
 * container in list order, and hands each row to setItemAction to wire it. refreshView empties the
 * container and runs the last two steps again to rebuild every row.
 */
package com.smart.armor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.armor.Iface.SettingInterface;
import com.smart.armor.R;
import com.smart.armor.entity.AppEntity;

import java.util.List;

import app.feature.AssetCopier;

public abstract class BaseSettingActivity extends ThemableActivity implements SettingInterface{

	/**
	 * Device SDK level, read once when the class loads.
	 */
	protected static final int API = Build.VERSION.SDK_INT;
	protected Context mContext;
	protected Activity mActivity;
	/**
	 * Holds the list from the last initData; null until then, and replaced on each refresh.
	 */
	protected List<AppEntity.AppSetItem> mData=null;

	@Override
	protected boolean isHaveToolbar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout first, since every later step looks up views in it.
		setContentView(R.layout.seting_general_container) ;
		mContext = this;
		mActivity = this;
		initHeadView();
		initContentView();
		// Runs after initContentView, so rows follow anything that call placed in the container.
		initData();
	}

	@Override
	public void initHeadView(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getSettingName());
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Removes every child of the container, including whatever initContentView added. It then
	 * calls initContentView and initData again, so rows are rebuilt from a fresh getSetItem list.
	 */
	public void refreshView() {
		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		container.removeAllViews();
		initContentView();
		initData();
	}

	/**
	 * Builds one row: the layout is chosen by mType and filled with icon, message and detail per
	 * type. The row is appended to the container and returned so the caller can attach actions.
	 */
	private LinearLayout addAppSetItem(AppEntity.AppSetItem item) {
		LinearLayout content = (LinearLayout) findViewById(R.id.container);
		content.setVerticalScrollBarEnabled(false);//false hide SystemScrollBar

		// set layout type
		LinearLayout layout;
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		switch(item.mGapType) {
		case GAPLINE:
			layout = (LinearLayout) li.inflate(R.layout.div_gap_line, null);
			break;
		case GPAGROUP:
			layout = (LinearLayout) li.inflate(R.layout.div_gap_group, null);
			break;
		case NONE:
			layout = (LinearLayout) li.inflate(R.layout.div_gap_none, null);
			break;
		default:
			layout=null;
			break;
		}

		// content
		switch(item.mType) {
		case TOGGLE:
			layout = (LinearLayout) li.inflate(R.layout.setting_toggle_item, null);
			layout.findViewById(R.id.layout_item).setBackgroundResource(R.drawable.item_bg_selector);
			TextView contentToggleTitle = (TextView)layout.findViewById(R.id.content_title);
			contentToggleTitle.setText(item.mTitleId);

			if(item.mIconId<0) {
				layout.findViewById(R.id.content_img).setVisibility(View.GONE);
			} else {
				layout.findViewById(R.id.content_img).setVisibility(View.VISIBLE);
				ImageView contentToggleImg = (ImageView)layout.findViewById(R.id.content_img);
				contentToggleImg.setImageResource(item.mIconId);
			}

			TextView contentToggleMsg = (TextView)layout.findViewById(R.id.content_message);
			if(item.mMessage<0) {
				contentToggleMsg.setVisibility(View.GONE);
			} else {
				contentToggleMsg.setText(item.mMessage);
			}
			// For the el (Greek) language the message uses its own text size from resources.
			if("el".equals(AssetCopier.getLanguage(mContext))){
				contentToggleMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.setting_item_message_el_language));
			}
			break;
		case TOGGLECHECK:
			layout = (LinearLayout) li.inflate(R.layout.setting_toggle_check_item, null);
			layout.findViewById(R.id.layout_item).setBackgroundResource(R.drawable.item_bg_selector);
			TextView contentToggleCheckTitle = (TextView)layout.findViewById(R.id.content_title);
			TextView contentToggleCheckMsg = (TextView)layout.findViewById(R.id.content_message);
			if(item.mMessage<0) {
				contentToggleCheckMsg.setVisibility(View.GONE);
			} else {
				contentToggleCheckMsg.setText(item.mMessage);
			}
			if(item.mIconId<0) {
				layout.findViewById(R.id.content_img).setVisibility(View.GONE);
			} else {
				layout.findViewById(R.id.content_img).setVisibility(View.VISIBLE);
				ImageView contentToggleCheckImg = (ImageView)layout.findViewById(R.id.content_img);
				contentToggleCheckImg.setImageResource(item.mIconId);
			}

			if("el".equals(AssetCopier.getLanguage(mContext))){
				contentToggleCheckMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.setting_item_message_el_language));
			}
			break;
		case MORE:
			layout = (LinearLayout) li.inflate(R.layout.setting_more_item, null);
			layout.findViewById(R.id.layout_item).setBackgroundResource(R.drawable.item_bg_selector);
			TextView contentMoreTitle = (TextView)layout.findViewById(R.id.content_title);
			TextView contentMoreDetail = (TextView)layout.findViewById(R.id.content_detail);
			//设置图标
			if(item.mIconId<0) {
				layout.findViewById(R.id.content_img).setVisibility(View.GONE);
			} else {
				layout.findViewById(R.id.content_img).setVisibility(View.VISIBLE);
				ImageView contentMoreImg = (ImageView)layout.findViewById(R.id.content_img);
				contentMoreImg.setImageResource(item.mIconId);
			}

			//设置标题描述
			TextView contentMoreMsg = (TextView)layout.findViewById(R.id.content_message);
			if(item.mMessage<0) {
				contentMoreMsg.setVisibility(View.GONE);
			} else {
				contentMoreMsg.setText(item.mMessage);
			}
			// set push_detail text
			if(TextUtils.isEmpty(item.mDesc)) {
				layout.findViewById(R.id.content_detail).setVisibility(View.INVISIBLE);
				layout.findViewById(R.id.action_img).setVisibility(View.INVISIBLE);
			} else {
				layout.findViewById(R.id.action_img).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.content_detail).setVisibility(View.VISIBLE);
				TextView contentDetail = (TextView)layout.findViewById(R.id.content_detail);
				contentDetail.setText(item.mDesc);
			}
			if("el".equals(AssetCopier.getLanguage(mContext))){
				contentMoreMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.setting_item_message_el_language));
			}
			break;
		case MIDTEXT:
            // MIDTEXT rows get only the title and gap-line handling below.
            layout = (LinearLayout) li.inflate(R.layout.setting_mid_text_item, null);
            break;
		default:
			layout = null;
			break;
        }

		// to layout
		content.addView(layout);

		//set push_title
		if(item.mTitleId<0) {
			layout.findViewById(R.id.content_title).setVisibility(View.GONE);
		} else {
			layout.findViewById(R.id.content_title).setVisibility(View.VISIBLE);
			TextView contentTitle = (TextView)layout.findViewById(R.id.content_title);
			contentTitle.setText(item.mTitleId);
		}

		//hide gap line for disabled item
		if (!item.mEnable) {
			layout.findViewById(R.id.gap_line).setVisibility(View.GONE);
		}
		return layout;
	}

	/**
	 * A null list adds nothing; otherwise each item is built and at once passed with its row to
	 * setItemAction.
	 */
	public void initData() {
		mData = getSetItem();
		if (mData != null) {
			for(AppEntity.AppSetItem it: mData) {
				setItemAction(addAppSetItem(it), it);
			}
		}
	}

	/**
	 * Text for the toolbar title.
	 */
	public abstract String getSettingName();

	@Override
	public abstract List<AppEntity.AppSetItem> getSetItem();

	@Override
	public abstract void initContentView();

	@Override
	public abstract void setItemAction(LinearLayout layout, AppEntity.AppSetItem it);

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onThemeSettings() {
		super.onThemeSettings();
	}
}
