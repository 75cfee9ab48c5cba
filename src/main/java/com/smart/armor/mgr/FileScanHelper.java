/*
 * A singleton, created on first use, that walks external storage depth-first with an explicit
 * stack and hands each regular file to an IRecusiveTraver. The traver sets the time budget and may
 * stop the walk at any file. It is told of the entries left over when time runs out, and it is
 * always told when the walk ends. getApkPackageName reads an APK's package name through the
 * PackageManager.
 */
package com.smart.armor.mgr;

import android.content.pm.PackageInfo;
import android.os.Environment;

import com.smart.armor.MyApp;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Walks the files of the external storage and reads the package name of APK files.
 */
public class FileScanHelper {
    private static FileScanHelper instance;

    /**
     * Told of each file of a walk.
     */
    public interface IRecusiveTraver {
        /**
         * Returns false to stop the walk at this file.
         */
        boolean isFindFileThenContinue(File file);

        /**
         * The walk is over, whether it ran through, was stopped or ran out of time.
         */
        void onScanEnd();

        /**
         * The walk ran out of time; these files and folders were not reached.
         */
        void leftOutTimeUnScaned(List<File> leftOutFiles);

        /**
         * Longest time the walk may take, in ms.
         */
        long excuteMaxTiem();
    }

    private FileScanHelper() {
    }

    public static synchronized FileScanHelper getInstance() {
        if (instance == null) {
            instance = new FileScanHelper();
        }
        return instance;
    }

    /**
     * Walks the external storage on the calling thread, so callers run it off the main thread.
     */
    public void startScan(IRecusiveTraver traver) {
        // The deadline is fixed once and checked only at the top of each turn, so a turn already
        // started, including a long folder listing, still finishes.
        long deadline = System.currentTimeMillis() + traver.excuteMaxTiem();
        // An explicit stack instead of recursion gives a depth-first walk whose depth does not
        // grow the call stack.
        Deque<File> pending = new ArrayDeque<File>();
        pending.push(Environment.getExternalStorageDirectory());
        while (!pending.isEmpty()) {
            if (System.currentTimeMillis() > deadline) {
                // Hands over a copy of the stack as it stands, so folders that are still pending
                // are listed without being expanded.
                traver.leftOutTimeUnScaned(new ArrayList<File>(pending));
                break;
            }
            File file = pending.pop();
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                // listFiles returns null for a folder it cannot read; such folders are skipped
                // without notice.
                if (children != null) {
                    for (File child : children) {
                        pending.push(child);
                    }
                }
            } else if (file.isFile() && !traver.isFindFileThenContinue(file)) {
                break;
            }
        }
        traver.onScanEnd();
    }

    /**
     * Null when the file is not a readable APK.
     */
    public String getApkPackageName(File file) {
        if (file == null) {
            return null;
        }
        PackageInfo info = MyApp.getAppContext().getPackageManager()
                .getPackageArchiveInfo(file.getAbsolutePath(), 0);
        return info != null ? info.packageName : null;
    }
}
