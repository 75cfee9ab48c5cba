/*
 * Wi-Fi state events: scan results ready, open and close transitions, open failure, and connection
 * with its WifiInfo.
 */
package com.smart.armor.Iface;

import android.net.wifi.WifiInfo;

public interface WifiReceiverActionListener {
    void onWifiScanResultBack();

    void onWifiOpenFailed();
    void onWifiOpening();
    void onWifiOpened();
    void onWifiClosing();
    void onWifiClosed();

    void onWifiConnected(WifiInfo wifiInfo);
}
