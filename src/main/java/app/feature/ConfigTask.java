/*
 * Runs as a scheduled task, one instance per config type. excute checks the network and the
 * config_url for the type, appends the version held now as file_ver, and asks the server. A
 * response with code 0 and data is parsed into the bean class of the type, and only a valid bean
 * with a higher version is applied. apply saves the raw JSON through save, then reloads settings
 * and broadcasts the change to BackgroudWorkService or PushReceiver; the update check stores only
 * the version number.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.smart.armor.entity.AppEntity;
import com.smart.armor.entity.info.BaseConfigBean;
import com.smart.armor.entity.info.CheckUpdateBean;
import com.smart.armor.entity.info.CustomResponse;
import com.smart.armor.service.BackgroudWorkService;
import com.smart.armor.task.TaskEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.norlevio.browserlibrary.LibConstants;
import mobi.norlevio.browserlibrary.config.jsonbean.AppConfigBean;
import mobi.norlevio.browserlibrary.config.jsonbean.NavConfigBean;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;
import mobi.norlevio.browserlibrary.push.receiver.PushReceiver;

/**
 * The periodic download of one config, by its AppEntity.TaskType: asks the address the app config
 * gives (config_url) for a version above the current one, and when the server sends one, keeps it
 * and hands the change on.
 */
public class ConfigTask implements TaskEvent {
    /**
     * Kept long so that 24 * HOUR and 12 * HOUR are computed in long arithmetic.
     */
    private static final long HOUR = 3600 * 1000L;

    /**
     * Selects the version source, the bean class, the file to write and the notices to send; its
     * name is also the task name.
     */
    private final AppEntity.TaskType type;

    public ConfigTask(AppEntity.TaskType type) {
        this.type = type;
    }

    /**
     * False when the server could not be asked (no network, no address, no answer); true when it
     * answered, with a newer config or not. An older or equal version changes nothing.
     */
    @Override
    public boolean excute(Context context) {
        // Checked first, so an offline run does no lookup and reports false.
        if (!NetworkHelper.isConnected(context)) {
            return false;
        }
        // The address is looked up by the enum constant's name, e.g. APP_CONFIG.
        String url = AdSettings.getAppConfig(context).getConfigUrl(type.name());
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        long current = getCurrentVersion(context);
        // Appends with ? or & depending on whether the address already has a query: with version
        // 5, a path x becomes x?file_ver=5 and x?a=1 becomes x?a=1&file_ver=5.
        url = url + (url.indexOf('?') < 0 ? "?" : "&") + "file_ver=" + current;
        CustomResponse response = NetworkHelper.parseResponse(NetworkHelper.request(context, url, null, null, false));
        if (response == null) {
            return false;
        }
        // Any other code, or empty data, still counts as answered; only code 0 with a body is
        // read.
        if (response.code == 0 && !TextUtils.isEmpty(response.data)) {
            BaseConfigBean config = parse(response.data);
            // The strict > means a server sending the same version again writes nothing; a null
            // parse result or one failing isValid is dropped.
            if (config != null && config.isValid() && config.getVersion() > current) {
                apply(context, config, response.data);
            }
        }
        return true;
    }

    @Override
    public String getTaskName() {
        return type.name();
    }

    /**
     * 24 hours for the update check, 12 hours for the other configs.
     */
    @Override
    public long getExcuteInterval() {
        return type == AppEntity.TaskType.UPDATE_CONFIG ? 24 * HOUR : 12 * HOUR;
    }

    @Override
    public AppEntity.TaskType getTaskType() {
        return type;
    }

    /**
     * The version the app holds now; for the resource config, the version of the resource pack.
     */
    private long getCurrentVersion(Context context) {
        switch (type) {
            case APP_CONFIG:
                return AdSettings.getAppConfig(context).getVersion();
            case AD_CONFIG:
                return AdSettings.getAppConfig(context).adConfigBean.getVersion();
            case PUSH_CONFIG:
                return AdSettings.getInstance(context).getPushConfigBean().getVersion();
            case APP_CONF_FILE:
                AppEntity.ResourceVerion version = AppManager.getInstance().getResourceManager()
                        .loadResourceVersion(LibConstants.ResourceType.APP_CONF_FILE, false);
                // No stored resource version counts as 0, so any server version above 0 is taken.
                return version == null ? 0 : version.version;
            default:
                // Any type not listed above compares against the stored update version.
                return AppSettings.getInstance().getAppNeedUpdateVersion();
        }
    }

    /**
     * Picks the bean class that matches the type, in step with the switch in getCurrentVersion,
     * and lets AdSettings parse the JSON into it.
     */
    private BaseConfigBean parse(String json) {
        Class<? extends BaseConfigBean> beanClass;
        switch (type) {
            case APP_CONFIG:
                beanClass = AppConfigBean.class;
                break;
            case AD_CONFIG:
                beanClass = AppConfigBean.AdConfigBean.class;
                break;
            case PUSH_CONFIG:
                beanClass = PushConfigBean.class;
                break;
            case APP_CONF_FILE:
                beanClass = NavConfigBean.class;
                break;
            default:
                beanClass = CheckUpdateBean.class;
                break;
        }
        return AdSettings.parse(json, beanClass);
    }

    /**
     * Keeps the raw JSON rather than the parsed bean, so the saved file is exactly what the server
     * sent; when save fails, no reload or notice happens.
     */
    private void apply(Context context, BaseConfigBean config, String json) {
        switch (type) {
            case APP_CONFIG:
                if (save(context, AdSettings.APP_CONFIG_FILE, json)) {
                    // Reloaded before the notices go out, so the receivers see the new config.
                    AdSettings.reloadAppConfig(context);
                    BackgroudWorkService.startBroadNotification(context,
                            BackgroudWorkService.BroadCastNotfyType.APP_CONFIG_CHANGE);
                    sendToPushReceiver(context, "com.smart.armor.APP_CONFIG_CHANGE");
                }
                break;
            case AD_CONFIG:
                if (save(context, AdSettings.AD_CONFIG_FILE, json)) {
                    // The ad config is reached through the app config (adConfigBean), so it is the
                    // app config that gets reloaded.
                    AdSettings.reloadAppConfig(context);
                }
                break;
            case PUSH_CONFIG:
                // The receiver reloads the push config first, then reschedules for the new version.
                if (save(context, AdSettings.PUSH_CONFIG_FILE, json)) {
                    sendToPushReceiver(context, "com.smart.armor.APP_PUSH_CONFIG_CHANGE");
                    sendToPushReceiver(context, "com.smart.armor.APP_CONFIG_CHANGE");
                }
                break;
            case APP_CONF_FILE:
                // BackgroudWorkService compares it with the resource pack and downloads the pack.
                if (save(context, NavConfigLoader.FILE_NAME, json)) {
                    BackgroudWorkService.startBroadNotification(context,
                            BackgroudWorkService.BroadCastNotfyType.APP_CONF_FILE_CONFIG_CHANGE);
                }
                break;
            default:
                // The update check keeps no file; only its version is stored, and
                // getCurrentVersion reads it back.
                AppSettings.getInstance().setAppNeedUpdateVersion(config.getVersion());
                break;
        }
    }

    /**
     * setClass makes the intent explicit, addressed to PushReceiver in this app.
     */
    private static void sendToPushReceiver(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setClass(context, PushReceiver.class);
        context.sendBroadcast(intent);
    }

    /**
     * Writes a temporary file and renames it, so a reader never meets half a config.
     */
    private static boolean save(Context context, String name, String json) {
        File target = AdSettings.getDownloadedFile(context, name);
        // The temp file sits beside the target in the same directory, so renameTo moves it within
        // one file system.
        File temp = new File(target.getPath() + ".tmp");
        // Creates the download directory on first use; if that fails, it shows up as the write
        // failing.
        target.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(temp);
            try {
                out.write(json.getBytes("UTF-8"));
            } finally {
                // Closed in finally so the file is released even when write throws; the catch then
                // deletes the partial temp file.
                out.close();
            }
        } catch (IOException e) {
            temp.delete();
            return false;
        }
        // True only when the rename succeeded.
        return temp.renameTo(target);
    }
}
