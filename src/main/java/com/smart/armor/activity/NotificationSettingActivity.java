/*
 * A settings screen with five notification toggles. getSetItem describes the rows, and
 * setItemAction wires each row's switch to the ScanManager singleton by matching the row's title
 * string id. Each switch starts from the stored flag and writes every user change straight back to
 * ScanManager, so the screen keeps no state of its own.
 */
package com.smart.armor.activity;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;

import com.smart.armor.R;
import com.smart.armor.entity.AppEntity.AppSetItem;
import com.smart.armor.entity.AppEntity.AppSetItemType;
import com.smart.armor.entity.AppEntity.GapType;
import com.smart.armor.mgr.ScanManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingActivity extends BaseSettingActivity {

	/**
	 * The shared singleton holds every notification flag, so other users of ScanManager see
	 * changes made here.
	 */
	private ScanManager mScanManger = ScanManager.getInstance();

	@Override
	public String getSettingName() {
		return getResources().getString(R.string.setting_notification);
	}

	@Override
	public void initContentView() {

	}

	@Override
	public List<AppSetItem> getSetItem() {
		List<AppSetItem> setItems = new ArrayList<>();
		// The title resource id given here is the key setItemAction switches on, so changing a
		// title id here means changing the matching case there.
		setItems.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLE,
				GapType.NONE, R.string.notification_open_suspicious,
				R.string.notification_open_suspicious_message, "", true));
		setItems.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLE,
				GapType.NONE, R.string.notification_open_records,
				R.string.notification_open_records_message, "", true));
		setItems.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLE,
				GapType.NONE, R.string.notification_open_clean,
				R.string.notification_open_clean_message, "", true));
		setItems.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLE,
				GapType.NONE, R.string.notification_open_memory,
				R.string.notification_open_memory_message, "", true));
		setItems.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLE,
				GapType.NONE, R.string.notification_open_battery,
				R.string.notification_open_battery_message, "", false));
		return setItems;
	}

	@Override
	public void setItemAction(LinearLayout item, AppSetItem appSetItem) {
		// Each row's layout must contain a SwitchCompat under cb_action, or this cast or the calls
		// on sw fail.
		SwitchCompat sw = (SwitchCompat) item.findViewById(R.id.cb_action);
		// There is no default case, so a row whose title matches none of these ids keeps its
		// switch unbound.
		switch (appSetItem.mTitleId) {
			case R.string.notification_open_battery:
				// The stored state is applied before the listener is attached, so loading it does
				// not trigger a redundant setter call; the other cases keep this same order.
				sw.setChecked(mScanManger.isBatteryNotifyOpen());
				sw.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						mScanManger.setBatteryNotify(isChecked);
					}
				});
				break;
			case R.string.notification_open_clean:
				sw.setChecked(mScanManger.isCleanNotifyOpen());
				sw.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						mScanManger.setCleanNotify(isChecked);
					}
				});
				break;
			case R.string.notification_open_memory:
				sw.setChecked(mScanManger.isMemoryNotifyOpen());
				sw.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						mScanManger.setMemoryNotify(isChecked);
					}
				});
				break;
			case R.string.notification_open_records:
				sw.setChecked(mScanManger.isRecordsNotifyOpen());
				sw.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						mScanManger.setRecordsNotify(isChecked);
					}
				});
				break;
			case R.string.notification_open_suspicious:
				sw.setChecked(mScanManger.isSuspiciousNotifyOpen());
				sw.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						mScanManger.setSuspiciousNotify(isChecked);
					}
				});
				break;
		}
	}
}
