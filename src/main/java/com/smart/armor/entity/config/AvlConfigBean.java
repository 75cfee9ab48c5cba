/*
 * Gson-mapped model of the avl.json configuration: a version, a segment id, two scan intervals, a
 * score block, a permission section and a block of download addresses. Gson fills fields on an
 * instance made by the no-arg constructor, so the defaults set there survive keys that the JSON
 * leaves out. getVersion serves the BaseConfigBean contract and isValid accepts everything. This
 * bean's own getUrl is empty, and per-file addresses come from the nested AVLUrl.getUrl.
 */
package com.smart.armor.entity.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.smart.armor.entity.info.BaseConfigBean;

public class AvlConfigBean implements BaseConfigBean {

    /**
     * avlUrl, avlScore and mPermissionConfig stay null here when the JSON omits them; only the
     * permission getter replaces a null.
     */
    public AvlConfigBean() {
        segmentId = "";
        version = 1L;
        securityScanInterval = 60L;
        sdScanInterval = 120L;
    }

    @SerializedName("segment_id")
    public String segmentId;
    @SerializedName("version")
    public long version;
    @SerializedName("url")
    public AVLUrl avlUrl;
    @SerializedName("security_scan")
    public long securityScanInterval;
    @SerializedName("sd_scan")
    public long sdScanInterval;
    @SerializedName("score")
    public AVLScore avlScore;
    @SerializedName("permission")
    public PermissionConfig mPermissionConfig;

    @Override
    public long getVersion() {
        return version;
    }

    /**
     * Accepts every parsed bean, whatever its content.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Empty because this bean's addresses are per file and are read through AVLUrl.getUrl instead.
     */
    @Override
    public String getUrl() {
        return "";
    }

    public String getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    public AVLUrl getAvlUrl() {
        return avlUrl;
    }

    public void setAvlUrl(AVLUrl avlUrl) {
        this.avlUrl = avlUrl;
    }

    public long getSecurityScanInterval() {
        return securityScanInterval;
    }

    public void setSecurityScanInterval(long securityScanInterval) {
        this.securityScanInterval = securityScanInterval;
    }

    public long getSdScanInterval() {
        return sdScanInterval;
    }

    public void setSdScanInterval(long sdScanInterval) {
        this.sdScanInterval = sdScanInterval;
    }

    public AVLScore getAvlScore() {
        return avlScore;
    }

    public void setAvlScore(AVLScore avlScore) {
        this.avlScore = avlScore;
    }

    /**
     * Replaces a null section with a new empty PermissionConfig and keeps it, so this never
     * returns null and later calls return the same object.
     */
    public PermissionConfig getmPermissionConfig() {
        if (mPermissionConfig == null) {
            mPermissionConfig = new PermissionConfig();
        }

        return mPermissionConfig;
    }

    /**
     * Download addresses keyed in JSON by kind. Only avl, white_black and avl_config_file can be
     * reached by file name through getUrl. avl_config_file has no getter of its own, while the
     * virus check and virus update addresses have only their own accessors.
     */
    public class AVLUrl {
        @SerializedName("white_black")
        private String whiteBlack;
        @SerializedName("avl")
        private String config;
        @SerializedName("virus_check")
        private String virusCheck;
        @SerializedName("avl_config_file")
        private String avl_config_file;
        @SerializedName("virus_check_version")
        private String virus_check_version;

        public String getVirusUpdate() {
            return virus_update;
        }

        public void setVirusUpdate(String virus_update) {
            this.virus_update = virus_update;
        }

        @SerializedName("virus_update")
        private String virus_update;

        public String getVirusCheckVersion() {
            return virus_check_version;
        }

        public void setVirusCheckVersion(String virus_check_version) {
            this.virus_check_version = virus_check_version;
        }

        public String getConfig() {
            return config;
        }

        public void setConfig(String config) {
            this.config = config;
        }

        public void setWhiteBlack(String whiteBlack) {
            this.whiteBlack = whiteBlack;
        }

        public void setVirusCheck(String virusCheck) {
            this.virusCheck = virusCheck;
        }

        public String getWhiteBlack() {
            return whiteBlack;
        }

        public String getVirusCheck() {
            return virusCheck;
        }

        /**
         * Compares case-insensitively against the three config FILE_NAME constants. Example:
         * "AVL.JSON" returns the avl address and "avlfile.json" returns avl_config_file. A null or
         * empty name, or any other name, returns an empty string. A match can still give null when
         * the JSON left out that key.
         */
        public String getUrl(String fileName) {
            if (TextUtils.isEmpty(fileName)) {
                return "";
            }
            if (fileName.equalsIgnoreCase(AvlConfig.FILE_NAME)) {
                return config;
            }
            if (fileName.equalsIgnoreCase(WhiteBlackConfig.FILE_NAME)) {
                return whiteBlack;
            }
            if (fileName.equalsIgnoreCase(AvlFileConfig.FILE_NAME)) {
                return avl_config_file;
            }
            return "";
        }
    }

    /**
     * danger and risk stay 0 when their keys are missing.
     */
    public class AVLScore {
        @SerializedName("danger")
        private int danger;

        @SerializedName("risk")
        private int risk;

        public int getDanger() {
            return danger;
        }

        public void setDanger(int danger) {
            this.danger = danger;
        }

        public int getRisk() {
            return risk;
        }

        public void setRisk(int risk) {
            this.risk = risk;
        }
    }


}
