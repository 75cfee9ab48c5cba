/*
 * Holds one scanned app or file as Gson-mapped fields for name, package, version, size, hash, file
 * path and type, status, security level and score. Two static mappers copy most fields to and from
 * AppDbEntity, so a field added to either class needs both mappers updated. Transient fields
 * (permissions, update time, selection and the attached VirusAppInfo) are skipped by Gson and by
 * Java serialization. Icons are kept outside the object, in the shared IconCache keyed by package
 * name, so every AppInfo with the same package sees the same Drawable.
 */
package com.smart.armor.entity.info;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.feature.IconCache;
import app.feature.PackageIcons;

public class AppInfo implements Serializable {


    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("pkg")
    private String packageName;
    @SerializedName("app_ver_name")
    private String appVersionName;
    @SerializedName("app_ver_code")
    private int appVersionCode;
    /**
     * Transient, so lost on serialization, and not mapped to AppDbEntity; apart from its
     * accessors, only toString reads it.
     */
    private transient String[] appPermissions;
    @SerializedName("size")
    private String appSize;
    @SerializedName("create_time")
    private long createTime;
    /**
     * Transient, so absent from JSON and serialized copies, yet both mappers copy it to and from
     * AppDbEntity.
     */
    private transient long updateTime;
    @SerializedName("md5")
    private String appMd5;
    private transient boolean isSelected;

    @SerializedName("id")
    private long Id;

    @SerializedName("filePath")
    private String filePath;

    /**
     * fileType, type, status and checkStatus start at 0 unless set.
     */
    @SerializedName("file_type")
    private int fileType = 0;
    @SerializedName("ext")
    private String ext;

    /**
     * Starts at -1 until a level is set, unlike the int fields that default to 0.
     */
    @SerializedName("security_level")
    private int securityLevel = -1;

    @SerializedName("type")
    private int type = 0;

    /**
     * The JSON key is staus as written; renaming it stops data stored under that key from being
     * read.
     */
    @SerializedName("staus")
    private int status = 0;

    /**
     * Starts at -1 until a score is set.
     */
    @SerializedName("score")
    private int score = -1;

    /**
     * Mapped in JSON but skipped by both AppDbEntity mappers, so it is 0 after a database round
     * trip.
     */
    @SerializedName("uid")
    private int uid;

    @SerializedName("checkStatus")
    private int checkStatus = 0;

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Public and transient; neither mapper copies it, so a result attached here is lost on
     * conversion or serialization.
     */
    public transient VirusEntity.VirusAppInfo virusAppInfo;

    /**
     * A null input gives null. uid, permissions, selection and virusAppInfo are not carried over.
     */
    public static AppDbEntity map2AppEntity(AppInfo info) {
        AppDbEntity dbEntity = null;
        if (info != null) {
            dbEntity = new AppDbEntity();
            dbEntity.setId(info.getId());
            dbEntity.setPackageName(info.getPackageName());
            dbEntity.setAppMd5(info.getAppMd5());
            dbEntity.setAppName(info.getAppName());
            dbEntity.setExt(info.getExt());
            dbEntity.setAppSize(info.getAppSize());
            dbEntity.setStatus(info.getStatus());
            dbEntity.setType(info.getType());
            dbEntity.setSecurityLevel(info.getSecurityLevel());
            dbEntity.setCreateTime(info.getCreateTime());
            dbEntity.setUpdateTime(info.getUpdateTime());
            dbEntity.setAppVersionCode(info.getAppVersionCode());
            dbEntity.setAppVersionName(info.getAppVersionName());
            dbEntity.setScore(info.getScore());

            // filePath, fileType and checkStatus follow the core fields; a new persisted field
            // needs a line here and one in map2AppInfo.
            dbEntity.setFilePath(info.getFilePath());
            dbEntity.setFileType(info.getFileType());
            dbEntity.setCheckStatus(info.getCheckStatus());
        }
        return dbEntity;
    }

    /**
     * A null entity gives null. uid and the transient fields stay at their defaults.
     */
    public static AppInfo map2AppInfo(AppDbEntity entity) {
        AppInfo appInfo = null;
        if (entity != null) {
            appInfo = new AppInfo();
            appInfo.setId(entity.getId());
            appInfo.setPackageName(entity.getPackageName());
            appInfo.setAppMd5(entity.getAppMd5());
            appInfo.setAppName(entity.getAppName());
            appInfo.setExt(entity.getExt());
            appInfo.setAppSize(entity.getAppSize());

            appInfo.setFileType(entity.getFileType());
            appInfo.setStatus(entity.getStatus());
            appInfo.setType(entity.getType());
            appInfo.setSecurityLevel(entity.getSecurityLevel());
            appInfo.setCreateTime(entity.getCreateTime());
            appInfo.setUpdateTime(entity.getUpdateTime());
            appInfo.setAppVersionCode(entity.getAppVersionCode());
            appInfo.setAppVersionName(entity.getAppVersionName());
            appInfo.setScore(entity.getScore());


            appInfo.setFilePath(entity.getFilePath());

            appInfo.setCheckStatus(entity.getCheckStatus());
        }
        return appInfo;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * On a cache miss the icon is loaded, cached and returned. Load exceptions are printed and
     * swallowed.
     */
    public Drawable getAppIcon(Context context) {
        // packageName is the cache key, so it must be set before this call; a missing entry
        // triggers a load through PackageIcons.
        if (IconCache.getInstance().getIcons().get(packageName) == null) {
            try {
                Drawable drawable = PackageIcons.load(context, packageName);
                if (drawable != null) {
                    // Stored only when non-null; a null load leaves no icon cached, so this call
                    // returns null and the next call loads again.
                    setAppIcon(drawable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return IconCache.getInstance().getIcons().get(packageName);
    }


    public void setAppIcon(Drawable drawable) {
        // Overwrites any icon already cached for this package, for every AppInfo that shares the
        // package name.
        IconCache.getInstance().getIcons().put(packageName, drawable);
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String[] getAppPermissions() {
        return appPermissions;
    }

    public void setAppPermissions(String[] appPermissions) {
        this.appPermissions = appPermissions;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        StringBuffer sbPermission = new StringBuffer();
        // Each permission goes on its own line after the file path; a null or empty array adds
        // nothing.
        if (appPermissions != null && appPermissions.length > 0) {
            for (int i = 0; i < appPermissions.length; i++) {
                sbPermission.append("\n" + appPermissions[i]);
            }
        }
        // With no permissions the text has eight lines, the last being appPosition: followed by
        // filePath; labels such as appFirstInstallTime differ from the field names they print.
        return "appName: " + appName + "\n" + "packageName: " + packageName + "\n" +
                "appVersionName: " + appVersionName + "\n" + "appVersionCode: " + appVersionCode + "\n" +
                "appSize: " + appSize + "\n" + "appFirstInstallTime: " + createTime + "\n" +
                "appLastModifiedDate: " + updateTime + "\n" + "appPosition: " + filePath + sbPermission.toString();
    }
}
