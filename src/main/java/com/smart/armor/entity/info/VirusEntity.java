/*
 * Groups the Gson-mapped shapes used around virus scanning: a request wrapper with a generic
 * payload, scan results, cloud app verdicts, and permission entries with per-language text. It
 * also has small holders such as a blacklist row and a security-level enum. The types share no
 * state and no logic beyond constructor defaults. Every nested class is static, so each can be
 * built or parsed without an outer instance.
 */
package com.smart.armor.entity.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VirusEntity {
    /**
     * app_id and prd_id start at fixed values that are sent unless overwritten; device_id and data
     * stay null until set.
     */
    public static class RequestBodyWrapper<T> {
        @SerializedName("app_id")
        public int app_id = 50;

        @SerializedName("prd_id")
        public int prd_id = 7;

        @SerializedName("device_id")
        public String device_id;

        @SerializedName("data")
        public T data;
    }

    public static class ResourceVerion {
        @SerializedName("version")
        public Integer version;

        public ResourceVerion() {
            version = 0;
        }
    }

    /**
     * Has no SerializedName annotations, so a Gson mapping would use the field names as keys,
     * including the upper-case MD5.
     */
    public static class AppScanInfo {
        public String packageName;
        public String MD5;
        public String size;
    }


    public static class ScanVirusResult {
        @SerializedName("result")
        public List<VirusAppInfo> result;

    }

    public static class VirusAppInfo implements Serializable {
        @SerializedName("md5")
        public String md5;

        /**
         * 风险分值
         */
        @SerializedName("score")
        public Integer score;

        /**
         * app 类型
         */
        @SerializedName("category")
        public String category;

        /**
         * 病毒名
         */
        @SerializedName("virus_name")
        public String virusName;

        /**
         * A String here but an Integer in CloudAppInfo, so the two classes expect different JSON
         * types under the same key.
         */
        @SerializedName("apptype")
        public String apptype;
    }

    /**
     * Constants are declared in the commented order, so ordinal() gives 0 to 3 as noted.
     */
    public enum SecurityLevel {
        SAFETY,      // = 0
        OPTIMIZABLE, // = 1
        RISK,        // = 2
        DANGER       // = 3
    }


    public static class PermissionItem {
        @SerializedName("name")
        public String name;

        @SerializedName("level")
        public int level;

        @SerializedName("title")
        public String title;

        /**
         * Null when the desc key is missing, since the constructor sets only level.
         */
        @SerializedName("desc")
        public List<PermissionDesc> mPermissionDesces;

        public PermissionItem(){
            level = 0;
        }
    }

    public static class PermissionDesc {
        @SerializedName("lang")
        public String lang;

        @SerializedName("content")
        public String content;
    }

    public static class BlackDbEntity {
        public String pkg;
        public String vname;
        public String sign;
    }

    public static class RiskAppInfo {
        @SerializedName("pkg")
        public String packageName;
        @SerializedName("content")
        public String content;
    }


    public static class CloudAppInfo implements Serializable {
        @SerializedName("md5")
        public String md5;

        @SerializedName("score")
        public Integer score;//默认0

        @SerializedName("category")
        public String category;

        @SerializedName("apptype")
        public Integer apptype;

        @SerializedName("summary")
        public String summary;

        /**
         * Read as a String, unlike the int securityLevel on AppInfo.
         */
        @SerializedName("security_level")
        public String security_level;

        @SerializedName("virus_name")
        public String virusName;

        @SerializedName("app_id")
        public String appId;

        @SerializedName("paymentrisk")
        public String paymentrisk;


        public CloudAppInfo() {
            score = 0;
        }
    }
}
