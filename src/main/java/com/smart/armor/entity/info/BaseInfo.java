/*
 * Base for info classes, with a public isCheckUpdate flag, a required toString and a size
 * formatter that picks GB, MB, KB or B by powers of 1024.
 */
package com.smart.armor.entity.info;

public abstract class BaseInfo {
    public boolean isCheckUpdate = false;

    /**
     * 转换文件大小
     *
     * @return B/KB/MB/GB
     */
    protected static String convertFileSize(long fileS) {
        String fileSizeString = "";
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        // Example: 1536 gives 1.5 KB, and 157,286,400 gives 150 MB because sizes over 100 drop the
        // decimal; negative input falls to the byte branch.
        if (fileS >= gb) {
            float size = (float) fileS / gb;
            fileSizeString = String.format("%.1f GB", size);
        } else if (fileS >= mb) {
            float size = (float) fileS / mb;
            fileSizeString = String.format(size > 100 ? "%.0f MB" : "%.1f MB", size);
        } else if (fileS >= kb) {
            float size = (float) fileS / kb;
            fileSizeString = String.format(size > 100 ? "%.0f KB" : "%.1f KB", size);
        } else {
            fileSizeString = String.format("%d B", fileS);
        }
        return fileSizeString;
    }

    public abstract String toString();

}
