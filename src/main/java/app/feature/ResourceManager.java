/*
 * Keeps the share image and the app-config version file for the rest of the app, reading each from
 * a downloaded resource when one is saved and from bundled assets otherwise. The constructor puts
 * the context into the shared AppContext, which every method reads, so the object must be built
 * before any method is called. saveResourceFile records a new resource path, reloads its version
 * and refreshes the copy of the share image.
 */
package app.feature;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.smart.armor.entity.AppEntity;
import com.smart.armor.mgr.IManager;

import java.io.File;
import java.util.Locale;

import mobi.norlevio.browserlibrary.LibConstants;

import org.dragonboy.alog.ALog;

public class ResourceManager implements IManager {

    /**
     * Read once when the class loads, so a later change of the default locale is not seen.
     */
    public static String countryCode = Locale.getDefault().getCountry().toLowerCase().trim();

    /**
     * The last parsed version of APP_CONF_FILE; no other type is cached.
     */
    AppEntity.ResourceVerion cachedVersion = null;

    public ResourceManager(Context context) {
        AppContext.context = context;
    }

    @Override
    public void init() {

    }

    @Override
    public void destory() {

    }


    /**
     * 拷贝分享的图片文件到外置存储
     */
    public void copyShareImage(String name) {
        String outDir = AppContext.context.getExternalFilesDir(null) + "/com.smart.armor/share/";
        if (!FileUtils.exists(outDir)) {
            FileUtils.makeDirs(outDir);
        }
        String out = outDir + File.separator + name;
        String local = ResourcePaths.getSharePath(AppContext.context, name);
        // The downloaded image is copied when its saved path exists; the bundled asset is copied
        // only if the output is still missing afterwards.
        if (!TextUtils.isEmpty(local) && FileUtils.exists(local)) {
            FileUtils.copyFile(new File(local), new File(out));
        }
        if (!FileUtils.exists(out)) {
            AssetCopier.copyAsset(AppContext.context, "app/share_app.png", out);
        }
    }

    public String getSharePath(String name) {
        String outDir = AppContext.context.getExternalFilesDir(null).getPath() + "/com.smart.armor/share/";
        if (!FileUtils.exists(outDir)) {
            FileUtils.makeDirs(outDir);
        }
        String out = outDir + name;
        // Copies only when the file is missing, and returns the path whether or not the copy
        // produced a file.
        if (!FileUtils.exists(out)) {
            copyShareImage(name);
        }
        return out;
    }


    public AppEntity.ResourceVerion loadResourceVersion(LibConstants.ResourceType type, boolean forceLoad) {
        // Without force, only APP_CONF_FILE can come from the cache; every other type is read each
        // time.
        if (!forceLoad) {
            switch (type) {
                case APP_CONF_FILE:
                    if (cachedVersion != null) {
                        return cachedVersion;
                    }
                    break;
            }
        }

        String jsonContent = "";


        String localFile = ResourcePaths.getResourcePath(AppContext.context, type);
        if (!TextUtils.isEmpty(localFile)) {
            switch (type) {
                case APP_CONF_FILE:
                    // For APP_CONF_FILE the saved path is a directory that holds the config file;
                    // other types read the saved path as the file itself.
                    localFile = localFile + "/" + LibConstants.ConfigPath.configFilePath;
                    break;
            }
            jsonContent = FileUtils.readFile(localFile);
        }


        // The asset fallback exists only for APP_CONF_FILE; other types with no local content
        // return null.
        if (TextUtils.isEmpty(jsonContent)) {
            switch (type) {
                case APP_CONF_FILE:
                    jsonContent = FileUtils.readAsset(AppContext.context, LibConstants.ConfigPath.configFilePath);
                    break;
            }

        }

        AppEntity.ResourceVerion version = null;
        if (!TextUtils.isEmpty(jsonContent)) {
            Gson gson = new Gson();
            try {
                version = gson.fromJson(jsonContent, AppEntity.ResourceVerion.class);
            } catch (JsonSyntaxException e) {
                // A malformed file reads as no version.
            }
            // A failed parse leaves the earlier cached version in place.
            if (version != null) {
                switch (type) {
                    case APP_CONF_FILE:
                        cachedVersion = version;
                        break;
                }
            }
        }

        return version;
    }





    public void saveResourceFile(LibConstants.ResourceType type, String filePath) {
        if (!FileUtils.exists(filePath)) {
            return;
        }
        ResourcePaths.saveResourcePath(AppContext.context, type, filePath);
        // Forced, so that the cache picks up the new file instead of keeping the earlier version.
        loadResourceVersion(type, true);

        // Copies the share image again, now preferring the image found through the saved resource
        // path.
        copyShareImage("share_app.png");

        ALog.d("saveResourceFilePath", 2, "type:" + type.name());
    }

}
