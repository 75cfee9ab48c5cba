/*
 * Stand-in for the download library's DownloadService: hands out the small working DownloadManager.
 */
package com.common.lib.xutils.download;

import android.content.Context;

/**
 * Gives the process's download manager; the context is not needed by the stand-in.
 */
public class DownloadService {
    private static DownloadManager manager;

    private DownloadService() {
    }

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (manager == null) {
            manager = new DownloadManager();
        }
        return manager;
    }
}
