/*
 * Gson-mapped white, black and pay lists of strings plus a version; the constructor sets version 1
 * and three empty lists, so keys missing from the JSON still leave non-null lists. It meets
 * BaseConfigBean by always reporting valid and an empty URL.
 */
package com.smart.armor.entity.config;

import com.google.gson.annotations.SerializedName;
import com.smart.armor.entity.info.BaseConfigBean;

import java.util.ArrayList;
import java.util.List;

public class WhiteBlackConfigBean implements BaseConfigBean {

    public WhiteBlackConfigBean() {
        version = 1L;
        mWhiteList = new ArrayList<String>();
        mBlackList = new ArrayList<String>();
        mPayList = new ArrayList<String>();
    }

    @SerializedName("version")
    public long version;
    @SerializedName("white")
    public List<String> mWhiteList;
    @SerializedName("black")
    public List<String> mBlackList;
    @SerializedName("pay")
    public List<String> mPayList;

    @Override
    public long getVersion() {
        return version;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getUrl() {
        return "";
    }
}
