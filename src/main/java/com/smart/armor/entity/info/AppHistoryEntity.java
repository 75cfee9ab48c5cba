/*
 * A mutable value object for one history row. AppHistoryDao builds it with the four-argument
 * constructor when reading and reads its getters when writing.
 */
package com.smart.armor.entity.info;

/**
 * One past app scan: when it ran, how many apps it scanned, and how many it found dangerous or
 * risky.
 */
public class AppHistoryEntity {
    /**
     * Neither constructor sets the id; it stays 0 until AppHistoryDao assigns the row id after an
     * insert or a read.
     */
    private long id;
    private long scanTime;
    private int appCount;
    private int virusCount;
    private int riskCount;

    /**
     * Leaves every field at 0, for callers that fill it through setters.
     */
    public AppHistoryEntity() {
    }

    public AppHistoryEntity(long scanTime, int appCount, int virusCount, int riskCount) {
        this.scanTime = scanTime;
        this.appCount = appCount;
        this.virusCount = virusCount;
        this.riskCount = riskCount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getScanTime() {
        return scanTime;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    public int getAppCount() {
        return appCount;
    }

    public void setAppCount(int appCount) {
        this.appCount = appCount;
    }

    public int getVirusCount() {
        return virusCount;
    }

    public void setVirusCount(int virusCount) {
        this.virusCount = virusCount;
    }

    public int getRiskCount() {
        return riskCount;
    }

    public void setRiskCount(int riskCount) {
        this.riskCount = riskCount;
    }
}
