/*
 * Holds one JSON configuration bean of type T, parsed with Gson, and keeps it current from local
 * sources and from the network. Construction and every openDoor() or closeDoor() call run
 * loadConfig(), which tries two sources in order, falls back to the default bean, and then reports
 * the result through onConfigChanged with netChanged false. downloadConfig() fetches a copy on a
 * pool thread, and updateConfig() swaps it in only when it parses, is valid and has a higher
 * version. It then reports the new bean with netChanged true and writes the raw text to the
 * private file that the next closed-door load reads.
 */
package app.feature;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.smart.armor.entity.config.AvlConfig;
import com.smart.armor.entity.config.AvlConfigBean;
import com.smart.armor.entity.config.AvlFileConfig;
import com.smart.armor.entity.config.WhiteBlackConfig;
import com.smart.armor.entity.info.BaseConfigBean;
import com.smart.armor.entity.info.CustomResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 某个配置文件的加载与分发。
 */
public abstract class ConfigLoader<T extends BaseConfigBean> {
    private static final String TAG = "avlConfigLoader";

    /**
     * Shared by every ConfigLoader subclass and built once by getExraUrlInfo(), so all downloads
     * send the same device and app parameters.
     */
    static String mUrlParam;

    private final Context mAppContext;
    private final T mDefaultBean;
    private final String mFileName;
    private volatile T mConfigBean;
    /**
     * Starts false, so the load run by the constructor always tries the private cache first; only
     * openDoor() switches to the external file.
     */
    private final AtomicBoolean mDoorOpened = new AtomicBoolean(false);
    /**
     * Guards the private cache file so loadFromFile() never reads it while saveToFile() is writing
     * it.
     */
    private Object mLock = new Object();

   private String getExraUrlInfo() {
        // Built on first use; if any lookup throws, the field keeps its earlier value and the next
        // download tries again.
        if (TextUtils.isEmpty(mUrlParam)) {
            try {
                // Produces one fragment of key=value pairs joined by '&', such as
                // "bid=...&lang=...&os=android&apiver=30&...", ready to follow another '&'.
                mUrlParam = "bid=" + ProductInfo.getInstance().getBucketId() + "&lang=" + DeviceInfo.getLanguage() + "&country="
                        + Locale.getDefault().getCountry() + "&pkname=" + mAppContext.getPackageName() + "&pkg_ver=" + AppBuildInfo.getInstance(mAppContext).getVersionName()
                        + "&channel=" + AppBuildInfo.getInstance(mAppContext).getChannel() + "&os=android&apiver=" + Build.VERSION.SDK_INT + "&resolu="
                        + DeviceInfo.getResolution(mAppContext) + "&geo=" + DeviceInfo.getGeo(mAppContext);
            } catch (Exception ignore) {

            }
        }
        return mUrlParam;
    }

    /**
     * Loads the AVL configs (AvlConfig, WhiteBlackConfig, AvlFileConfig), reading the external file
     * first when doorOpened is true and the private cache first when it is false.
     */
    public static void init(Context context, boolean doorOpened) {
        if (doorOpened) {
            AvlConfig.openDoor(context);
            WhiteBlackConfig.openDoor(context);
            AvlFileConfig.openDoor(context);
        } else {
            AvlConfig.closeDoor(context);
            WhiteBlackConfig.closeDoor(context);
            AvlFileConfig.closeDoor(context);
        }
    }

    /** 配置加载后的回调*/
    public abstract void onConfigChanged(T config,boolean netChanged);


    /***
     * 构造该对象的时候，已加载了本地配置。但并不会进行网络检查
     */
    public ConfigLoader(Context context, T defaultBean, String fileName) {
        // Keeps the application context so the loader does not hold on to the caller's context.
        mAppContext = context.getApplicationContext();
        mDefaultBean = defaultBean;
        mFileName = fileName;

        // Calls the abstract onConfigChanged() while this constructor is still running, so a
        // subclass's own field initialisers have not run yet at that first call.
        loadConfig();

    }

    /**
     * 打开门，并重新加载配置
     */
    public void openDoor() {
        mDoorOpened.set(true);
        reloadConfig();
    }

    /**
     * 关闭门，并重新加载配置
     */
    public void closeDoor() {
        mDoorOpened.set(false);
        reloadConfig();
    }

    /***
     * 获取当前配置
     */
    public T getConfig() {
        // Not null after construction unless the default bean is null, because loadConfig()
        // assigns mDefaultBean whenever both sources fail.
        return mConfigBean;
    }

    private void reloadConfig() {
        loadConfig();
    }

    /**
     * 重新加载本地config，并回调更新
     * 
     * <ul>
     * <li>门打开：加载外部文件；内部资产;(若均无使用默认)</li>
     * <li>门关闭：加载本地缓存；内部资产;(若均无使用默认)</li>
     * </ul>
     *
     */
    private void loadConfig() {
        Context context = mAppContext;
        String fileName = mFileName;
        // If both sources fail, the default bean replaces whatever was held before, including a
        // newer downloaded copy kept only in memory.
        if (mDoorOpened.get()) {
            if (!loadFromExternalFile(context, fileName)) {
                if (!loadFromAssetFile(context, fileName)) {
                    mConfigBean = mDefaultBean;
                }
            }
        } else {
            if (!loadFromFile(context, fileName)) {
                if (!loadFromAssetFile(context, fileName)) {
                    mConfigBean = mDefaultBean;
                }
            }
        }
        // Fires on every load, even when the bean has not changed, so listeners must tolerate
        // repeated calls.
        onConfigChanged(mConfigBean,false);
    }

    /**
     * Reads the bundled asset of the same file name; a missing asset makes open() throw, which is
     * caught and returns false.
     */
    private boolean loadFromAssetFile(Context context, String fileName) {
        InputStreamReader reader = null;
        boolean success = false;
        try {
            reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
            success = parse(reader,mDefaultBean);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return success;
    }

    private boolean loadFromFile(Context context, String fileName) {
        synchronized (mLock) {
            InputStreamReader reader = null;
            boolean success = false;
            try {
                // A missing cache file makes openFileInput throw; that is caught and reported as
                // false without deleting anything.
                reader = new InputStreamReader(context.openFileInput(fileName), "UTF-8");
            } catch (Exception e) {
                reader = null;
            }
            if (reader != null) {
                success = parse(reader,mDefaultBean);
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A cache file that fails to parse is deleted, so later closed-door loads go
                // straight to the asset instead of failing on it again.
                if (!success) {
                    new File(context.getFilesDir(), fileName).delete();
                }
            }
            return success;
        }
    }

    private boolean loadFromExternalFile(Context context, String fileName) {
        InputStreamReader reader = null;
        boolean success = false;
        try {
            // Unlike the private cache, an external file that fails to parse is left in place.
            File file = new File(FileUtils.getExternalDir(), fileName);
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        } catch (Exception e) {
            reader = null;
        }
        if (reader != null) {
            success = parse(reader,mDefaultBean);
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Sets mConfigBean only when the input parses to a bean, so it is never null meanwhile. Empty
     * input gives null and counts as a failure, and the caller's fallback then replaces it.
     */
    private boolean parse(Reader reader,T defaultBean) {
        boolean success = false;
        try {
            // The runtime class of the default bean tells Gson what to build, because T is erased
            // at run time.
            T bean = (T) new Gson().fromJson(reader, defaultBean.getClass());
            success = bean != null;
            if (success) {
                mConfigBean = bean;
            }
        } catch (Exception e) {
        }
        return success;
    }

 // 下载配置文件
    public void downloadConfig() {
        ThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                AvlConfigBean config = AvlConfig.getConfig(mAppContext);
                // The address is chosen per file name from the AvlConfig bean; an empty result
                // skips the download.
                String url = config.getAvlUrl().getUrl(mFileName);

                if (!TextUtils.isEmpty(url)) {

                    // Appends with '&', so the configured URL must already carry a query string;
                    // with version 3 loaded it adds "&file_ver=3&bid=...".
                    url = url + "&file_ver=" + mConfigBean.getVersion() + "&" + getExraUrlInfo();
                    String cont = NetworkHelper.request(mAppContext, url, null, "", false);

                    CustomResponse response = NetworkHelper.parseResponse(cont);
                    // Only a reply with code 0 is applied; any other code, or a reply that cannot
                    // be parsed, is logged and ignored.
                    if (response != null && response.code == 0) {
                        AvlLogger.log("avl download config:" + cont);
                        updateConfig(response.data);
                    } else {
                        AvlLogger.log("avl download config faled");
                    }
                }
            }
        });
    }

    
  //客户端的检查更新
    private void updateConfig(String confContent) {
        T temp = parse(confContent,mDefaultBean);
        // 当前version == null || (当前version < 服务器返回version)
        if (temp != null && temp.isValid() && (mConfigBean == null || mConfigBean.getVersion() < temp.getVersion())) {

            mConfigBean = temp;
            // The callback runs before the file is saved, so listeners get the new bean even if
            // the write then fails.
            onConfigChanged(mConfigBean,true);
            saveToFile(mAppContext, mFileName, confContent);

        }
    }

    private T parse(String cont,T defaultBean) {
        T temp = null;
        try {
            //通过默认配置对象获取class来反射
            Class<?> clz = defaultBean.getClass();
            // Gives null both for malformed JSON, whose exception is swallowed, and for empty
            // content, which Gson maps to null.
            temp = (T) new Gson().fromJson(cont, clz);
        } catch (Exception e) {
        }
        return temp;
    }

    private boolean saveToFile(Context context, String fileName, String cont) {
        boolean success = false;
        if (cont != null) {
            synchronized (mLock) {
                FileOutputStream out = null;
                try {
                    // MODE_PRIVATE replaces any earlier content, so the file holds only the last
                    // accepted download.
                    out = context.openFileOutput(fileName,
                            Context.MODE_PRIVATE);
                    OutputStreamWriter writer = new OutputStreamWriter(out,
                            "UTF-8");
                    writer.write(cont);
                    // Closing the writer also flushes and closes the underlying stream; on an
                    // exception only the raw stream is closed.
                    writer.close();
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (out != null)
                        try {
                            out.close();
                        } catch (IOException ignore) {
                        }
                }
            }
        }

        return success;
    }

}
