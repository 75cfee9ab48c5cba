/*
 * Keeps the scan engine's config files current. Callers queue an action through start, and the
 * IntentService worker runs onHandleIntent for each in turn. The file actions take the bean
 * AvlFileConfig holds and fetch its file here with an MD5 check. The other actions hand the
 * download to AvlFileConfig, AvlConfig or WhiteBlackConfig.
 */
package com.smart.armor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.lib.xutils.download.DownloadService;
import com.smart.armor.AvlConstants;
import com.smart.armor.entity.config.AvlConfig;
import com.smart.armor.entity.config.AvlFileConfig;
import com.smart.armor.entity.config.WhiteBlackConfig;
import com.smart.armor.entity.info.CheckUpdateBean;

import java.io.File;

import app.feature.AvlLogger;
import app.feature.FileUtils;
import app.feature.NetworkHelper;

/**
 * Background work of the scan engine's config files, run one action at a time off the main
 * thread.
 */
public class AvlBackgroudkService extends IntentService {
    /**
     * The action AvlFileConfig sends whenever its config is loaded or changes.
     */
    public static final String ACTION_AVL_CONFIG_FILE = "com.smart.armor.AVL_CONFIG_FILE";

    public AvlBackgroudkService() {
        // The name labels the worker thread that runs onHandleIntent.
        super("AvlBackgroudkService");
    }

    /**
     * Callable from any thread.
     */
    public static void start(Context context, String action) {
        Intent intent = new Intent(context, AvlBackgroudkService.class);
        intent.setAction(action);
        // Each call queues one intent; several calls are handled one after another, never at once.
        context.startService(intent);
    }

    /**
     * The AVL config file actions fetch the file avlfile.json names; the config actions download
     * a newer avl.json (which holds the permissions too) or white_black.json; the file change
     * action downloads a newer avlfile.json.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        // A null intent or one with no action does nothing, as does an action that none of the
        // branches knows.
        if (action == null) {
            return;
        }
        if (action.equals(ACTION_AVL_CONFIG_FILE) || action.equals(AvlConstants.AvlAction.avlConfigFileAction)) {
            fetchConfigFile(AvlFileConfig.getConfig(this));
        } else if (action.equals(AvlConstants.AvlAction.avlConfigFileChangeAction)) {
            AvlFileConfig.downloadConfig(this);
        } else if (action.equals(AvlConstants.AvlAction.configAvlAction)
                || action.equals(AvlConstants.AvlAction.configPermissionAction)) {
            AvlConfig.downloadConfig(this);
        } else if (action.equals(AvlConstants.AvlAction.configWhiteBlackAction)) {
            WhiteBlackConfig.downloadConfig(this);
        }
    }

    /**
     * Downloads the file at the bean's url (a path alone is on the service server, as
     * NetworkHelper resolves it) into the external folder under the url's last path name, where the config loaders read while their door is open. The file is kept only when
     * its MD5 matches the bean's; a file already there with that MD5 is not fetched again.
     */
    private void fetchConfigFile(CheckUpdateBean bean) {
        // Without a url or an MD5 there is nothing to check a download against, so nothing is
        // fetched.
        if (bean == null || TextUtils.isEmpty(bean.getUrl()) || TextUtils.isEmpty(bean.getMd5())) {
            return;
        }
        // A url ending in /cfg/avl.json gives the name avl.json, and the file is saved under that
        // name in the external folder.
        String name = Uri.parse(bean.getUrl()).getLastPathSegment();
        File dir = FileUtils.getExternalDir();
        // Stops when the name is empty or the folder cannot be made.
        if (TextUtils.isEmpty(name) || !FileUtils.makeDirs(dir.getPath())) {
            return;
        }
        File target = new File(dir, name);
        // Compared without case, so the bean's MD5 matches whatever letter case FileUtils.md5
        // returns.
        if (target.exists() && bean.getMd5().equalsIgnoreCase(FileUtils.md5(target))) {
            return;
        }
        // The download lands in avl.json.tmp, so a partial or mismatched file never takes the
        // target's place.
        File temp = new File(dir, name + ".tmp");
        if (DownloadService.getDownloadManager(this).download(NetworkHelper.resolveUrl(bean.getUrl()), temp)
                && bean.getMd5().equalsIgnoreCase(FileUtils.md5(temp))) {
            // The old file is removed before the rename, so renameTo does not depend on replacing
            // an existing file.
            target.delete();
            if (temp.renameTo(target)) {
                AvlLogger.log("avl config file kept: " + target);
                return;
            }
        }
        // Reached on a failed download, an MD5 mismatch or a failed rename; the temp file is
        // removed in each case.
        AvlLogger.log("avl config file rejected: " + bean.getUrl());
        temp.delete();
    }
}
