/*
 * Host-side operations a home fragment calls: color, tab, scan and animation control, navigation
 * to settings or results, level updates and a source id.
 */
package com.smart.armor.Iface;

import com.smart.armor.entity.info.VirusEntity;

public interface IHomeFragmentInterface {
    void changeColor(Integer color);

    void startScanAnimation();

    void recoverTabLayout(boolean isEnbale);

    void jumpToUsageSetting(boolean openEnable);
    void jumpToPayResult(boolean resultChoice);

    void onScanLevelChange(VirusEntity.SecurityLevel newLevel);

    void doScan();

    void openResultActivity();

    int getSourcId();
}
