package app.feature;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.common.lib.xutils.download.DownloadManager;
import com.common.lib.xutils.download.DownloadService;
import com.smart.armor.MyApp;
import com.smart.armor.R;
import com.smart.armor.mgr.IManager;
import com.smart.armor.mgr.ScanManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.melvono.adlibrary.AdAgent;
import mobi.melvono.adlibrary.internal.ad.Ad;
import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;

import org.dragonboy.alog.ALog;

/**
 * Singleton: getInstance returns null until initInstance has run.
 */
public class AppManager implements IManager {


	private DownloadManager downloadManager;
	private static AppManager instance;
	private String tag = "AppManager";

	private ResourceManager resManager = null;
	private Context context = null;

	private AppHelper appHelper = null;
	final String keyFirstStorage = "KEY_REQUEST_FIRST_STORAGE";
	final String keyLastProgressTime = "NT_LAST_PROGRESS_TIME";
	final String keyLastProgress = "NT_LAST_PROGRESS";

	private AppManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when there is no context; otherwise the download manager is created on first
	 * use.
	 */
	public DownloadManager getDownloadManager() {
		if (this.context == null) {
			return null;
		}
		if (downloadManager == null) {
			downloadManager = DownloadService.getDownloadManager(context);
		}
		return downloadManager;
	}

	public synchronized static AppManager getInstance() {
		return instance;
	}

	public ResourceManager getResourceManager() {
		return resManager;
	}

	public synchronized static void initInstance(Context context) {
		// The first context wins; later calls are ignored.
		if (instance == null) {
			instance = new AppManager(context);
		}
	}

	public boolean isFirstStorage() {
		return PrefUtils.getBoolean(context, keyFirstStorage, true);
	}

	public int getProgressPercent() {
		// With no saved time the default is now, but the saved progress then defaults to 0, so the
		// memory reading is still taken.
		final long lastTime = PrefUtils.getLong(MyApp.getAppContext(), keyLastProgressTime, System.currentTimeMillis());
		long delta = System.currentTimeMillis() - lastTime;

		int progress = PrefUtils.getInt(MyApp.getAppContext(), keyLastProgress, 0);
		// A positive value saved within 25 minutes (1,500,000 ms) is reused. Otherwise used memory
		// is taken as a percentage, e.g. total 4000 and available 1000 give 75.
		if (!(delta <= 25 * 60 * 1000 && progress > 0)) {
			long rawTotal = MemoryStats.getTotalMemory();
			progress = (int) ((rawTotal - MemoryStats.getAvailableMemory(MyApp.getInstance())) * 100.0f / rawTotal);
		}

		if (progress <= 0) {
			long rawTotal = MemoryStats.getTotalMemory();
			progress = (int) ((rawTotal - MemoryStats.getAvailableMemory(MyApp.getInstance())) * 100.0f / rawTotal);
		}

		return progress;
	}

	public void loadAd3(final String scene) {
		if (AdConfig.getInstance().isAdAllowed(scene) == false) {
			return;
		}
		Log.d(tag, "ad " + scene + " get loading!!");
		Ad ad = new Ad.Builder(MyApp.getAppContext(), scene).setWidth(320).setHight(300).isPreLoad(true)
				.setCtaBackground(R.drawable.progress_btn_selector).setTransparent(true).build();

		AdAgent.getInstance().loadAd(context, ad, new OnAdLoadListener() {
			@Override
			public void onLoad(final IAd ad) {
				Log.d(tag, "ad  preload get failed!!");
				return;
			}

			@Override
			public void onLoadFailed(AdError error) {
				Log.d(tag, "ad preload get failed!!");
				return;
			}

			@Override
			public void onLoadInterstitialAd(WrapInterstitialAd ad) {
			}
		});
	}

	public boolean isLauncherRunning() {
		ActivityManager manager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
		// API 21 and up read running processes; older versions read running tasks.
		if (Build.VERSION.SDK_INT > 20) {
			return checkRecentProcesses(manager, 2);
		} else {
			return checkRecentTasks(manager, 2);
		}
	}

	/**
	 * Returns true when the list is null, has at most two entries, throws, or runs out. Entry 0 is
	 * skipped. Google and :pgrd processes do not use up the window. With windowSize 2, the first
	 * other package returns false.
	 */
	private boolean checkRecentProcesses(ActivityManager manager, int windowSize) {
		try {
			if (manager != null) {
				List<ActivityManager.RunningAppProcessInfo> proceses = manager.getRunningAppProcesses();
				if (proceses != null) {
					if (proceses.size() <= 2) {
						return true;
					}
					int windowLeft = windowSize - 1;
					for (int i = 1; i < proceses.size(); i++) {
						ActivityManager.RunningAppProcessInfo procInfo = proceses.get(i);
						if (procInfo.processName != null && !procInfo.processName.startsWith("com.google.android")) {
							String runningpackageName = procInfo.processName;
							if ("com.smart.armor:pgrd".equalsIgnoreCase(runningpackageName)) {
								continue;
							}
							ALog.d(tag, 2, "isRecentLaucherNew runningpackageName ：" + runningpackageName);
							if (isWhiteListed(runningpackageName)) {
								return true;
							}
							if ("com.smart.armor".equalsIgnoreCase(runningpackageName)) {
								return false;
							}
							windowLeft -= 1;
							if (windowLeft <= 0) {
								return false;
							}
						}
					}
				}

			}
		} catch (Throwable tx) {
			tx.printStackTrace();
		}
		return true;
	}

	private boolean checkRecentTasks(ActivityManager manager, int windowSize) {
		try {
			// At most windowSize tasks are returned, and entry 0 is skipped, so with 2 only one
			// task is checked.
			List<ActivityManager.RunningTaskInfo> recentTasks = manager.getRunningTasks(windowSize);
			if (recentTasks != null && recentTasks.size() != 0) {
				int windowLeft = windowSize - 1;
				for (int i = 1; i < recentTasks.size(); i++) {
					ActivityManager.RunningTaskInfo task = recentTasks.get(i);
					String runningpackageName = task.topActivity.getPackageName();
					if("com.smart.armor:pgrd".equalsIgnoreCase(runningpackageName)){
						continue;
					}
					if (runningpackageName.startsWith("com.google.android")) {
						continue;
					}
					ALog.d(tag, 2, "isRecentLaucherOld runningpackageName ：" + runningpackageName);
					if (isWhiteListed(runningpackageName)) {
						return true;
					}
					if ("com.smart.armor".equalsIgnoreCase(runningpackageName)) {
						return false;
					}
					windowLeft -= 1;
					if (windowLeft <= 0) {
						return false;
					}
				}

			}
		} catch (Throwable tx) {
			tx.printStackTrace();
		}
		return true;
	}

	Map<String, String> whiteList = null;

	public boolean isWhiteListed(String runningpackageName) {
		// Returns false until the background load has filled the list.
		if (whiteList == null) {
			return false;
		}
		return whiteList.containsKey(runningpackageName);
	}

	public boolean hasAdCache(String scene) {
		return AdAgent.getInstance().isHavaADCache(scene);
	}

	public void preLoadAd(String scene) {
		ALog.d(tag, 2, "preLoadAd");
		AdSettings setting = AdSettings.getSettings(context);
		// Loads only when preloading is enabled and no ad is already cached for this scene.
		if (setting.ad_preload && !hasAdCache(scene)) {
			ALog.d(tag, 2, "preLoadAd for empty cache");
			loadAd3(scene);
		}
	}

	public void saveProgress(int progress) {
		// Non-positive values are not stored, so the last positive value and its time are kept.
		if (progress > 0) {
			PrefUtils.putLong(MyApp.getAppContext(), keyLastProgressTime, System.currentTimeMillis());
			PrefUtils.putInt(MyApp.getAppContext(), keyLastProgress, progress);
		}
	}

	public void clearFirstStorageFlag() {
		PrefUtils.putBoolean(context, keyFirstStorage, false);
	}

	@Override
	public void init() {
		resManager = new ResourceManager(context);
		resManager.init();
		ScanManager.startScan(this.context);

		loadWhiteList();

	}

	@Override
	public void destory() {

	}

	public AppHelper getHelper() {
		if (appHelper == null) {
			appHelper = new AppHelper(context);
		}
		return appHelper;
	}

	private void loadWhiteList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Filled on a background thread, and only while the map is empty.
				if (whiteList == null) {
					whiteList = new HashMap<String, String>();
				}

				if (whiteList.size() == 0) {
					List<String> packageNames = WhiteListLoader.load(context);
					if (packageNames != null) {
						for (String packageName : packageNames) {
							whiteList.put(packageName, "");
						}
					}
				}
			}
		}).start();
	}

	public static boolean isInProgressRange() {
		int bid = MyApp.getInstance().getBucketId();
		// Inclusive range, so 20 bucket ids from 80 to 99.
		return bid >= 80 && bid <= 99;
	}

}
