/*
 * Wi-Fi connect events: start with the SSID, finish, failure, and failure from a wrong password.
 */
package com.smart.armor.Iface;

public interface OnWifiConnectListener {

    void onStart(String SSID);

    void onFinish();

    void onFailure(String error);

    void onFailureWithWrongPwd(String error);
}
