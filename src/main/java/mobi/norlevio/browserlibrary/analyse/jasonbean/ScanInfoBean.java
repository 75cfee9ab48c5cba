/*
 * Mutable holder describing one scan result: a type, a time string, finish and first-scan flags
 * kept as ints, counts of files and viruses, and the viruses found. Each field has a plain getter
 * and setter except the virus list. Its setter takes AppInfo entries and stores them converted to
 * package-name and MD5 pairs.
 */
package mobi.norlevio.browserlibrary.analyse.jasonbean;

import com.smart.armor.entity.info.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class ScanInfoBean {

    private String type;
    private String scanTime;
    private int scanFinish;
    private int isFirstScan;
    private int fileNum;
    private int virusNum;
    /**
     * Stays null, and getVirusInfos returns null, until setVirusInfos is called.
     */
    private List<VirusInfo> virusInfos;

    public ScanInfoBean(){
    }

    /**
     * 检测类型
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 扫描时间
     */
    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    /**
     * 扫描是否结束
     */
    public int getScanFinish() {
        return scanFinish;
    }

    public void setScanFinish(int scanFinish) {
        this.scanFinish = scanFinish;
    }

    /**
     * 是否第一次扫描
     */
    public int getIsFirstScan() {
        return isFirstScan;
    }

    public void setIsFirstScan(int isFirstScan) {
        this.isFirstScan = isFirstScan;
    }

    /**
     * 扫描文件数目
     */
    public int getFileNum() {
        return fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    /**
     * 检测到的病毒数目
     */
    public int getVirusNum() {
        return virusNum;
    }

    public void setVirusNum(int virusNum) {
        this.virusNum = virusNum;
    }

    /**
     * 检测到的病毒信息
     */
    public List<VirusInfo> getVirusInfos() {
        return virusInfos;
    }

    /**
     * Always replaces the list with a new one. A null argument gives an empty list, and each
     * AppInfo, duplicates included, becomes one VirusInfo in the same order, so two apps yield two
     * entries.
     */
    public void setVirusInfos(List<AppInfo> toBeUinstallApps) {
        virusInfos = new ArrayList<>();
        if(toBeUinstallApps != null){
            for(AppInfo appInfo : toBeUinstallApps){
                virusInfos.add(new VirusInfo(appInfo.getPackageName(), appInfo.getAppMd5()));
            }
        }
    }

    /**
     * As a non-static inner class, each VirusInfo holds a reference to its enclosing ScanInfoBean
     * and must be created through an instance of it.
     */
    public class VirusInfo{
        private String pkgName;
        private String md5;

        public VirusInfo(String pkgName, String md5){
            this.pkgName = pkgName;
            this.md5 = md5;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }
}
