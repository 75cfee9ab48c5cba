/*
 * Holds the app's single manager instance and links ads, a stored progress figure, a check of
 * which apps ran just before this one, and the scan of installed apps. initInstance must run
 * before getInstance returns anything, and init must run before getResourceManager does; init also
 * starts the background load of the white list that the launcher check reads. An app scan calls
 * collectApps and then scanApps with the same callback: readApp builds each AppInfo, classify
 * gives it an MD5, a level and a score, and the results go to the callback and to the history
 * store. The appInfos map is shared by readApp, collectApps and scanApp, so a later reading can
 * reuse an earlier MD5.
 */
package app.feature;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.common.lib.xutils.download.DownloadManager;
import com.common.lib.xutils.download.DownloadService;
import com.smart.armor.AvlScanMgr;
import com.smart.armor.MyApp;
import com.smart.armor.R;
import com.smart.armor.entity.config.AvlConfig;
import com.smart.armor.entity.config.AvlConfigBean;
import com.smart.armor.entity.config.WhiteBlackConfig;
import com.smart.armor.entity.config.WhiteBlackConfigBean;
import com.smart.armor.entity.info.AppHistoryDao;
import com.smart.armor.entity.info.AppHistoryEntity;
import com.smart.armor.entity.info.AppInfo;
import com.smart.armor.entity.info.VirusEntity;
import com.smart.armor.mgr.IManager;
import com.smart.armor.mgr.ScanManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobi.melvono.adlibrary.AdAgent;
import mobi.melvono.adlibrary.internal.ad.Ad;
import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;

import org.dragonboy.alog.ALog;

public class AppManager implements IManager {


	/**
	 * Created on the first call of getDownloadManager and reused afterwards.
	 */
	private DownloadManager downloadManager;
	/**
	 * Set once by initInstance; null until then.
	 */
	private static AppManager instance;
	private String tag = "AppManager";

	private ResourceManager resManager = null;
	private Context context = null;

	private AppHelper appHelper = null;
	/**
	 * Preference keys: the first-storage flag, plus the time and value of the last saved progress
	 * that getProgressPercent reads back.
	 */
	final String keyFirstStorage = "KEY_REQUEST_FIRST_STORAGE";
	final String keyLastProgressTime = "NT_LAST_PROGRESS_TIME";
	final String keyLastProgress = "NT_LAST_PROGRESS";

	public AppManager(Context context) {
		this.context = context;
	}

	public DownloadManager getDownloadManager() {
		// Without a context no manager can be made, so null is returned and nothing is cached.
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
		// Only the first call creates the instance; later calls keep the first context.
		if (instance == null) {
			instance = new AppManager(context);
		}
	}

	public boolean isFirstStorage() {
		// Defaults to true, so it reads true until clearFirstStorageFlag has run once.
		return PrefUtils.getBoolean(context, keyFirstStorage, true);
	}

	public int getProgressPercent() {
		// With no saved time the default is now, which gives a delta of 0.
		final long lastTime = PrefUtils.getLong(MyApp.getAppContext(), keyLastProgressTime, System.currentTimeMillis());
		long delta = System.currentTimeMillis() - lastTime;

		int progress = PrefUtils.getInt(MyApp.getAppContext(), keyLastProgress, 0);
		// A saved value is reused only when it is positive and at most 25 minutes (1,500,000 ms)
		// old; otherwise the percentage of memory in use is taken. Example: 40 saved ten minutes
		// ago gives 40; 40 saved thirty minutes ago, with 4,000 total and 1,000 available, gives
		// (4000 - 1000) * 100 / 4000 = 75.
		if (!(delta <= 25 * 60 * 1000 && progress > 0)) {
			long rawTotal = MemoryStats.getTotalMemory();
			progress = (int) ((rawTotal - MemoryStats.getAvailableMemory(MyApp.getInstance())) * 100.0f / rawTotal);
		}

		// Reached only when the memory figure came out at zero or below; it is then read once
		// more, and a second non-positive result is returned as it is.
		if (progress <= 0) {
			long rawTotal = MemoryStats.getTotalMemory();
			progress = (int) ((rawTotal - MemoryStats.getAvailableMemory(MyApp.getInstance())) * 100.0f / rawTotal);
		}

		return progress;
	}

	public void loadAd(final String scene) {
		// Scenes that the ad config does not allow load nothing.
		if (AdConfig.getInstance().isAdAllowed(scene) == false) {
			return;
		}
		Log.d(tag, "ad " + scene + " get loading!!");
		// The ad is built as a 320 by 300 transparent preload; the listener below only logs and
		// passes nothing back to this class.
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

	/**
	 * True when the first other app found is white-listed or when nothing decides; false when this
	 * app or a non-white-listed app comes first. API levels above 20 look at running processes and
	 * older ones at running tasks, both with a window of 2.
	 */
	public boolean isLauncherRunning() {
		ActivityManager manager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT > 20) {
			return checkRecentProcesses(manager, 2);
		} else {
			return checkRecentTasks(manager, 2);
		}
	}

	/**
	 * Walks the processes from the second entry on and skips names under com.google.android and
	 * the :pgrd process. With a window of 2, windowLeft starts at 1, so the first process not
	 * skipped decides: a white-listed one gives true, this app's package gives false, and anything
	 * else brings windowLeft to 0 and gives false.
	 */
	private boolean checkRecentProcesses(ActivityManager manager, int windowSize) {
		try {
			if (manager != null) {
				List<ActivityManager.RunningAppProcessInfo> proceses = manager.getRunningAppProcesses();
				if (proceses != null) {
					// Two or fewer processes count as true without being looked at.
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
		// A null manager or list, a loop that finds no deciding process, or any Throwable all end
		// in true.
		return true;
	}

	/**
	 * Same walk over running tasks, by the package of each task's top activity;
	 * getRunningTasks(windowSize) is asked for at most two tasks, so only the second one can
	 * decide.
	 */
	private boolean checkRecentTasks(ActivityManager manager, int windowSize) {
		try {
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
		// An empty task list and any Throwable, such as one from a task without a top activity,
		// give true.
		return true;
	}

	/**
	 * Package names as keys with empty values. Null until the thread in loadWhiteList has run;
	 * volatile so that other threads see the map once it is set.
	 */
	volatile Map<String, String> whiteList = null;

	public boolean isWhiteListed(String runningpackageName) {
		// Until the list is loaded, every package reads as not white-listed.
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
		AdSettings setting = AdSettings.getInstance(context);
		// Loads only when preloading is on in the ad settings and the scene has no cached ad.
		if (setting.ad_preload && !hasAdCache(scene)) {
			ALog.d(tag, 2, "preLoadAd for empty cache");
			loadAd(scene);
		}
	}

	public void saveProgress(int progress) {
		// Zero and negative values are not stored, so the last positive value and its time stay in
		// place.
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
		// getResourceManager returns null until this line has run; the constructor also sets the
		// shared AppContext.context.
		resManager = new ResourceManager(context);
		resManager.init();
		ScanManager.startScan(this.context);

		// Runs on its own thread, so isWhiteListed may still return false right after init.
		loadWhiteList();

	}

	@Override
	public void destory() {

	}

	public AppHelper getHelper() {
		// Created on the first call and reused afterwards.
		if (appHelper == null) {
			appHelper = new AppHelper(context);
		}
		return appHelper;
	}

	private void loadWhiteList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The map is created only once; a later call fills it only while it is still
				// empty, so packages are not added twice.
				if (whiteList == null) {
					whiteList = new ConcurrentHashMap<String, String>();
				}

				if (whiteList.size() == 0) {
					List<String> packageNames = WhiteListLoader.load(context);
					// A null result from the loader leaves the map empty, so a later call to
					// loadWhiteList tries again.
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
		// Buckets 80 to 99 inclusive are in range, which is 20 values; 79 and 100 are not.
		int bucketId = MyApp.getInstance().getBucketId();
		return bucketId >= 80 && bucketId <= 99;
	}

	/** Apps of the last collect and of single scans, keyed by package name. */
	private final Map<String, AppInfo> appInfos = new ConcurrentHashMap<String, AppInfo>();
	/**
	 * Created on the first call of the synchronized getHistoryDao.
	 */
	private AppHistoryDao historyDao;
	/**
	 * Created by the first classify and reused for every app after it.
	 */
	private Scanner scanner;

	/**
	 * Collects the installed apps to scan (not system apps, not this app), reports their number
	 * through onScanNum and returns them keyed by package name; the same callback then goes to
	 * scanApps.
	 */
	public Map<String, AppInfo> collectApps(AvlScanMgr.IScanInstallApp callback) {
		// A LinkedHashMap keeps the apps in the order the package manager lists them, which is the
		// order scanApps goes through them.
		Map<String, AppInfo> apps = new LinkedHashMap<String, AppInfo>();
		PackageManager pm = context.getPackageManager();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			ApplicationInfo app = info.applicationInfo;
			// Packages without application info, apps flagged as system apps and this app's own
			// package are left out.
			if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					|| context.getPackageName().equals(info.packageName)) {
				continue;
			}
			AppInfo appInfo = readApp(info.packageName);
			if (appInfo != null) {
				apps.put(info.packageName, appInfo);
			}
		}
		// The shared map is replaced only after the loop, because readApp looks up the previous
		// entries to reuse their MD5.
		appInfos.clear();
		appInfos.putAll(apps);
		callback.onScanNum(apps.size());
		return apps;
	}

	/**
	 * Scans the collected apps: onSigleScan per app, then onScanEnd once with every scanned app
	 * and the DANGER and RISK ones, after the scan is added to the history. When the scan runs
	 * over avl.json's security_scan seconds, the rest is skipped and onScanOverTime comes before
	 * onScanEnd. A cancelled scan (its thread interrupted) ends without onScanEnd.
	 */
	public void scanApps(Map<String, AppInfo> apps, AvlScanMgr.IScanInstallApp callback) {
		long start = System.currentTimeMillis();
		// The limit is in milliseconds; 0 or less turns the time check off.
		long limit = AvlConfig.getConfig(context).getSecurityScanInterval() * 1000;
		List<AppInfo> scanned = new ArrayList<AppInfo>();
		List<AppInfo> risky = new ArrayList<AppInfo>();
		int virusCount = 0;
		for (AppInfo appInfo : apps.values()) {
			// Checked before each app; an interrupt leaves without saving history or calling
			// onScanEnd.
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			// The time check comes before the next app is classified, so an app that has been
			// started is always finished and counted. Example: with a 30 second limit, if the scan
			// is at 31 seconds when the fifth app comes up, onScanOverTime fires and only four
			// apps are saved.
			if (limit > 0 && System.currentTimeMillis() - start > limit) {
				callback.onScanOverTime();
				break;
			}
			String detail = classify(appInfo);
			scanned.add(appInfo);
			if (appInfo.getSecurityLevel() >= VirusEntity.SecurityLevel.RISK.ordinal()) {
				risky.add(appInfo);
			}
			if (appInfo.getSecurityLevel() == VirusEntity.SecurityLevel.DANGER.ordinal()) {
				virusCount++;
			}
			callback.onSigleScan(appInfo.getAppName(), levelName(appInfo), detail);
		}
		// The RISK-only count is the risky list minus the DANGER apps. Example: 10 scanned, with 2
		// DANGER and 3 RISK, give a risky list of 5 and a virusCount of 2, saved as 10, 2, 3.
		getHistoryDao().addHistory(new AppHistoryEntity(System.currentTimeMillis(), scanned.size(),
				virusCount, risky.size() - virusCount));
		callback.onScanEnd(scanned, risky);
	}

	/**
	 * Scans one installed package: onScanNum(1), onSigleScan, then onScanEnd with the app, and
	 * with it again in the second list when it is DANGER or RISK. A package that is not installed
	 * gives onScanNum(0) and two empty lists.
	 */
	public void scanApp(String packageName, AvlScanMgr.IScanInstallApp callback) {
		List<AppInfo> scanned = new ArrayList<AppInfo>();
		List<AppInfo> risky = new ArrayList<AppInfo>();
		AppInfo appInfo = readApp(packageName);
		if (appInfo == null) {
			callback.onScanNum(0);
			callback.onScanEnd(scanned, risky);
			return;
		}
		callback.onScanNum(1);
		String detail = classify(appInfo);
		// Replaces any earlier entry, so a later readApp can reuse this MD5; a single scan writes
		// no history entry.
		appInfos.put(packageName, appInfo);
		scanned.add(appInfo);
		if (appInfo.getSecurityLevel() >= VirusEntity.SecurityLevel.RISK.ordinal()) {
			risky.add(appInfo);
		}
		callback.onSigleScan(appInfo.getAppName(), levelName(appInfo), detail);
		callback.onScanEnd(scanned, risky);
	}

	/** The apps of the last collect and of later single scans, keyed by package name. */
	public Map<String, AppInfo> getAppInfos() {
		return appInfos;
	}

	/** Counts the RISK apps in the list (DANGER ones are counted as viruses, not here). */
	public int countApps(List<AppInfo> apps) {
		int count = 0;
		for (AppInfo appInfo : apps) {
			// Null entries are skipped.
			if (appInfo != null && appInfo.getSecurityLevel() == VirusEntity.SecurityLevel.RISK.ordinal()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Synchronized so that concurrent first calls share one DAO.
	 */
	public synchronized AppHistoryDao getHistoryDao() {
		if (historyDao == null) {
			historyDao = new AppHistoryDao(context);
		}
		return historyDao;
	}

	/**
	 * True while the app is still installed in the version the info was read from (same version
	 * code and update time), so its scan result still holds.
	 */
	public boolean checkAppInfo(AppInfo appInfo) {
		try {
			// A package that is no longer installed, or any other exception, gives false.
			PackageInfo info = context.getPackageManager().getPackageInfo(appInfo.getPackageName(), 0);
			return info.versionCode == appInfo.getAppVersionCode()
					&& info.lastUpdateTime == appInfo.getUpdateTime();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The installed app as an AppInfo, not yet classified; null when it is not installed. The
	 * APK's MD5 is taken over from the last reading while the app was not updated; otherwise
	 * classify computes it.
	 */
	private AppInfo readApp(String packageName) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info;
		try {
			// GET_PERMISSIONS is needed to fill requestedPermissions, which classify scores; the
			// array may still be null.
			info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		AppInfo appInfo = new AppInfo();
		appInfo.setPackageName(packageName);
		appInfo.setAppVersionName(info.versionName);
		appInfo.setAppVersionCode(info.versionCode);
		appInfo.setCreateTime(info.firstInstallTime);
		appInfo.setUpdateTime(info.lastUpdateTime);
		appInfo.setAppPermissions(info.requestedPermissions);
		ApplicationInfo app = info.applicationInfo;
		CharSequence label = app == null ? null : pm.getApplicationLabel(app);
		// The package name is used when there is no label.
		appInfo.setAppName(label == null ? packageName : label.toString());
		if (app != null) {
			appInfo.setUid(app.uid);
			appInfo.setFilePath(app.sourceDir);
		}
		// The size is the APK's byte length as a string, and "0" when there is no source path.
		appInfo.setAppSize("" + (app == null || app.sourceDir == null ? 0 : new File(app.sourceDir).length()));
		AppInfo last = appInfos.get(packageName);
		// The MD5 is carried over only when both the update time and the version code match, so
		// any update makes classify hash the APK again.
		if (last != null && last.getUpdateTime() == info.lastUpdateTime
				&& last.getAppVersionCode() == info.versionCode) {
			appInfo.setAppMd5(last.getAppMd5());
		}
		return appInfo;
	}

	/**
	 * Sets the app's MD5 when it has none, and its level and score: DANGER when white_black.json's
	 * black list names it, RISK when the levels of the risk permissions it requests add up to
	 * avl.json's risk score, else SAFETY. The score is that sum, plus the danger score for a
	 * black-listed app. Returns the risk permissions found, comma-separated.
	 */
	String classify(AppInfo appInfo) {
		// The APK is hashed only when readApp could not carry an MD5 over.
		if (appInfo.getAppMd5() == null) {
			File apk = appInfo.getFilePath() == null ? null : new File(appInfo.getFilePath());
			String md5 = apk == null ? null : FileUtils.md5(apk);
			// When the APK cannot be read, each app version still gets its own key.
			appInfo.setAppMd5(md5 != null ? md5 : FileUtils.md5(new ByteArrayInputStream(
					(appInfo.getPackageName() + ":" + appInfo.getAppVersionCode()).getBytes())));
		}
		AvlConfigBean.AVLScore avlScore = AvlConfig.getConfig(context).getAvlScore();
		// Without an AVLScore in avl.json, the danger score is 100 and the risk score is 1.
		int dangerScore = avlScore == null ? 100 : avlScore.getDanger();
		int riskScore = avlScore == null ? 1 : avlScore.getRisk();
		WhiteBlackConfigBean lists = WhiteBlackConfig.getConfig(context);
		String packageName = appInfo.getPackageName();

		if (scanner == null) {
			scanner = new Scanner(context);
		}
		// The scanner matches the requested permissions against the permission map; only
		// permissions with a known item add their level.
		List<String> found = scanner.scan(appInfo.getAppPermissions(), PermissionManager.getInstance().getPermissionMap());
		int score = 0;
		for (String permission : found) {
			VirusEntity.PermissionItem item = PermissionManager.getInstance().getPermissionItem(permission);
			if (item != null) {
				score += item.level;
			}
		}

		VirusEntity.SecurityLevel level;
		// The black list is checked first, so a black-listed app is DANGER whatever its permission
		// score.
		if (lists.mBlackList != null && lists.mBlackList.contains(packageName)) {
			level = VirusEntity.SecurityLevel.DANGER;
			score += dangerScore;
		} else if (score > 0 && score >= riskScore) {
			level = VirusEntity.SecurityLevel.RISK;
		} else {
			level = VirusEntity.SecurityLevel.SAFETY;
		}
		appInfo.setSecurityLevel(level.ordinal());
		appInfo.setScore(score);
		// Gives an empty string when no risk permission is found.
		return TextUtils.join(",", found);
	}

	private static String levelName(AppInfo appInfo) {
		// Expects a level set by classify, because the stored ordinal indexes the enum values
		// directly.
		return VirusEntity.SecurityLevel.values()[appInfo.getSecurityLevel()].name();
	}

}
