/*
 * Gson-mapped update descriptor with a version, download address, MD5 and size; the constructor
 * sets 0 and empty strings, so absent keys keep those values. getUrl hands the download address to
 * its loader and isValid accepts everything.
 */
package com.smart.armor.entity.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckUpdateBean implements BaseConfigBean, Serializable {

    public CheckUpdateBean() {
        version = 0;
        downloadurl = "";
        md5 = "";
        size = 0;
    }

    @SerializedName("version")
    public Integer version;

    @SerializedName("download_url")
    public String downloadurl;

    @SerializedName("md5")
    public String md5;

    @SerializedName("size")
    public Integer size;

    @Override
    public long getVersion() {
        // Unboxes version, so version must be non-null here.
        return version;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getUrl() {
        return downloadurl;
    }


    public String getMd5() {
        return md5;
    }

    public Integer getSize() {
        return size;
    }
}
