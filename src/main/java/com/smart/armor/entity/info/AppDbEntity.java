/*
 * A plain, mutable holder for one row. Every field is private and starts at Java's default of 0 or
 * null. Each field is read and written only through its own getter and setter, with no checks,
 * copying or derived values. Nothing ties one field to another, so a caller filling a row must set
 * every field it relies on.
 */
package com.smart.armor.entity.info;

/**
 * One stored row of a scanned app or file, the database form of AppInfo.
 */
public class AppDbEntity {
    /**
     * Stays 0 until a caller sets it, since nothing here assigns an id.
     */
    private long id;
    private String packageName;
    private String appMd5;
    private String appName;
    private String ext;
    /**
     * The size is kept as text, not as a number, so it holds whatever string the caller formatted;
     * it must be parsed before any arithmetic.
     */
    private String appSize;
    /**
     * status, type, securityLevel, fileType and checkStatus are bare ints with no range enforced
     * here; any value a setter receives is stored as it is.
     */
    private int status;
    private int type;
    private int securityLevel;
    /**
     * Both times are longs that stay 0 until set; nothing here updates updateTime when other
     * fields change.
     */
    private long createTime;
    private long updateTime;
    private int appVersionCode;
    private String appVersionName;
    private int score;
    private String filePath;
    private int fileType;
    private int checkStatus;

    /**
     * Leaves every field at its default, so the object is filled in entirely through setters.
     */
    public AppDbEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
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

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }
}
