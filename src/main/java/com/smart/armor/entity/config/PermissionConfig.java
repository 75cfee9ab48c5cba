/*
 * Gson-mapped holder for the risk permission list; the constructor starts the list empty, so a
 * permission section without a risk key still gives a non-null list.
 */
package com.smart.armor.entity.config;

import com.google.gson.annotations.SerializedName;
import com.smart.armor.entity.info.VirusEntity;

import java.util.ArrayList;
import java.util.List;

public class PermissionConfig {
    @SerializedName("risk")
    public List<VirusEntity.PermissionItem> mRiskPermisions;

    public PermissionConfig(){
        mRiskPermisions = new ArrayList<VirusEntity.PermissionItem>();
    }
}
