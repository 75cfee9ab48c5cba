/*
 * Collects the results of one scan through setters only. The class has no getters, so its private
 * fields leave the object only when the whole bean is serialized to JSON. Each field is set
 * separately and nothing here checks that they agree with each other.
 */
package mobi.norlevio.browserlibrary.analyse.jasonbean;

import java.util.List;

/**
 * Statistics of one home-screen scan, sent as JSON: the counts found, the flagged packages, the
 * scan time, how it ended ("1" finished, "2" cancelled) and whether it was the first scan ("1"/"0").
 */
public class ScanInfo {

    private int browserSize;
    private int searchSize;
    private int shearPlateSize;
    /**
     * Count of flagged virus apps; it is set separately from virusPgList and virusMD5List.
     */
    private int virusSize;
    private int riskSize;
    /**
     * Names and packages of risky apps; these are two separate lists, and nothing here keeps their
     * lengths equal to each other or to riskSize.
     */
    private List<String> riskNameList;
    private List<String> riskPgList;
    /**
     * MD5 values and packages of flagged virus apps; they are also set independently of each
     * other.
     */
    private List<String> virusMD5List;
    private List<String> virusPgList;
    /**
     * long, because junk in bytes can go beyond the int range.
     */
    private long garbageSize;
    /**
     * Text rather than a number, so the JSON carries it as a string.
     */
    private String scanTime;
    /**
     * Held as a string code, as described in the class comment.
     */
    private String overType;
    private String isFirstScan;

    /**
     * No-arg constructor; every field stays 0 or null until its setter runs.
     */
    public ScanInfo() {
    }

    public void setBrowserSize(int browserSize) {
        this.browserSize = browserSize;
    }

    public void setSearchSize(int searchSize) {
        this.searchSize = searchSize;
    }

    /**
     * Number of clipboard items found.
     */
    public void setShearPlateSize(int shearPlateSize) {
        this.shearPlateSize = shearPlateSize;
    }

    public void setVirusSize(int virusSize) {
        this.virusSize = virusSize;
    }

    public void setRiskSize(int riskSize) {
        this.riskSize = riskSize;
    }

    public void setRiskNameList(List<String> riskNameList) {
        this.riskNameList = riskNameList;
    }

    public void setRiskPgList(List<String> riskPgList) {
        this.riskPgList = riskPgList;
    }

    public void setVirusMD5List(List<String> virusMD5List) {
        this.virusMD5List = virusMD5List;
    }

    public void setVirusPgList(List<String> virusPgList) {
        this.virusPgList = virusPgList;
    }

    /**
     * Junk size in bytes.
     */
    public void setGarbageSize(long garbageSize) {
        this.garbageSize = garbageSize;
    }

    /**
     * Scan duration in ms, as text.
     */
    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public void setOverType(String overType) {
        this.overType = overType;
    }

    public void setIsFirstScan(String isFirstScan) {
        this.isFirstScan = isFirstScan;
    }
}
