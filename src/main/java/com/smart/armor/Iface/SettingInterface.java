/*
 * Contract BaseSettingActivity builds on: the items to show, per-row action wiring, and content
 * and header setup.
 */
package com.smart.armor.Iface;

import android.widget.LinearLayout;

import com.smart.armor.entity.AppEntity;

import java.util.List;

public interface SettingInterface {
    List<AppEntity.AppSetItem> getSetItem();
    void setItemAction(LinearLayout layout, AppEntity.AppSetItem it);
    void initContentView();
    void initHeadView();
}
