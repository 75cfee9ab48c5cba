/*
 * Persists app-wide flags, counters and timestamps in one private SharedPreferences file named
 * "settings", reached through a lazily created single instance. Every typed accessor reads or
 * writes one fixed key, and writes go through apply(), so the in-memory value changes at once
 * while the disk write happens in the background. The getters supply the value used before a key
 * is ever written, and those defaults decide first-run behaviour: permission, scan-needed and
 * notification flags start true, while times and counts start at 0.
 */
package app.feature;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.armor.MyApp;
import com.smart.armor.ad.HlgAdManager;

/**
 * 应用内部配置文件
 */
public class AppSettings {
    /**
     * Static but assigned only in the private constructor, so every accessor depends on
     * getInstance() having created the object first.
     */
    private static SharedPreferences prefs;
    private static AppSettings instance;

    /**
     * The first call builds the instance, which opens the preferences file; every later call
     * returns that same object.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    private AppSettings() {
        // The context comes from MyApp.getAppContext(), so getInstance() needs no caller context.
        prefs = MyApp.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void setBoolean(String key, boolean value) {
        // Overwrites any earlier value for the key; SharedPreferences keeps the stored type, so
        // reading the key back through a getter of another type throws ClassCastException.
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }


    public void setLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultVal) {
        return prefs.getInt(key, defaultVal);
    }

    public String getString (String key,String defaultValue){
        return prefs.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * defaultVal is unboxed to a primitive long for SharedPreferences, so passing null throws
     * NullPointerException even when the key exists.
     */
    public Long getLongOrDefault (String key,Long defaultVal){
        return prefs.getLong(key , defaultVal);
    }


    //已经处理了相机权限
    public void setCameraPermission(boolean cameraPermission) {
        setBoolean("CAMERRA_PERMISSION", cameraPermission);
    }

    public boolean isCameraPermission() {
        // Reads true until setCameraPermission(false) has been stored.
        return prefs.getBoolean("CAMERRA_PERMISSION", true);
    }

    //用户打开实时防护
    public void setRealTimeProtection(boolean isRealTimeProtection) {
        // ProtectionToggle receives 1 for true and 0 for false before the flag is stored;
        // isRealTimeProtection() reads only the stored flag and defaults to false.
        ProtectionToggle.setStatus(isRealTimeProtection ? 1 : 0);

        setBoolean("REAL_TIME_PROTECTION", isRealTimeProtection);
    }

    public boolean isRealTimeProtection() {
        return prefs.getBoolean("REAL_TIME_PROTECTION", false);
    }

    public boolean isFirstScan() {
        // True until setFirstScan(false) is stored, so a fresh install reports a first scan.
        return prefs.getBoolean("IS_FIRST_SCAN", true);
    }

    public void setFirstScan(boolean firstScan) {
        prefs.edit().putBoolean("IS_FIRST_SCAN", firstScan).apply();
    }

    public boolean isFinishScan() {
        return prefs.getBoolean("IS_FINISH_SCAN", false);
    }

    public void setFinishScan(boolean finishScan) {
        prefs.edit().putBoolean("IS_FINISH_SCAN", finishScan).apply();
    }

    public long getAppOpenHomeTime(){
        // With no recorded open time the current time is returned, so now minus this value comes
        // out near 0 instead of a huge span; at 1,000,000 ms with nothing stored it returns
        // 1,000,000.
        return getLongOrDefault("APP_OPEN_HOME",System.currentTimeMillis());
    }

    public void recordAppOpenHome(){
        setLong("APP_OPEN_HOME", System.currentTimeMillis());
    }

    public long getAppIconHideOrShowTime() {
        // Returns 0 until recordAppIconHideOrShowTime() stores the current time in milliseconds.
        return getLongOrDefault("APP_ICON_HIDE_OR_SHOW_TIME", 0L);
    }

    public void recordAppIconHideOrShowTime() {
        setLong("APP_ICON_HIDE_OR_SHOW_TIME", System.currentTimeMillis());
    }

    public boolean isAppIconNewHide() {
        return prefs.getBoolean("APP_ICON_NEW_HIDE", false);
    }

    public void setAppIconNewHide(boolean appIconNewHide) {
        setBoolean("APP_ICON_NEW_HIDE", appIconNewHide);
    }

    public void setBrowsingNeedScan(boolean browsingNeedScan){
        setBoolean("BROWSING_NEED_SCAN", browsingNeedScan);
    }

    public boolean isBrowsingNeedScan(){
        // This flag and the search and clipboard flags below all default to true, so each reads as
        // set before it is ever written.
        return prefs.getBoolean("BROWSING_NEED_SCAN", true);
    }

    // 指上次扫描完成后, 进行过关键字搜索
    public void setSearchNeedScan(boolean searchNeedScan){
        setBoolean("SEARCH_NEED_SCAN", searchNeedScan);
    }

    public boolean isSearchNeedScan(){
        return prefs.getBoolean("SEARCH_NEED_SCAN", true);
    }

    // 指上次扫描完成后, 是否有拷贝密码给弹出
    public void setClipboardNeedScan(boolean clipboardNeedScan){
        setBoolean("CLIPBOARD_NEED_SCAN", clipboardNeedScan);
    }

    public boolean isClipboardNeedScan(){
        return prefs.getBoolean("CLIPBOARD_NEED_SCAN", true);
    }

    // 当前语言设置, 默认 "AUTO"
    public String getAppLanguage(Context context) {
        // Returns "AUTO" until setAppLanguage() stores another value under the same "app_language"
        // key.
        return getString("app_language", "AUTO");
    }

    public void setAppLanguage(Context context, String language) {
        setString("app_language", language);
    }

   //扫描结果集--检测出来的问题数量
    public int getProblemNums() {
        // 0 until a count is stored; setProblemNums() overwrites the value rather than adding to
        // it.
        return getInt("PROBLEM_NUMS", 0);
    }

    public void setProblemNums(int problemNums) {
        setInt("PROBLEM_NUMS", problemNums);
    }

    /**
     * 启用可疑页面跳转通知
     */
    public void setNotificationSuspicious(boolean notificationSuspicious) {
        setBoolean("NOTIFICATION_SUSPICIOUS", notificationSuspicious);
    }

    public boolean isNotificationSuspicious() {
        // Like the other notification switches in this class, reads true until it is turned off.
        return prefs.getBoolean("NOTIFICATION_SUSPICIOUS", true);
    }

    /**
     * 启用记录通知
     */
    public void setNotificationRecords(boolean notificationRecords) {
        setBoolean("NOTIFICATION_RECORDS", notificationRecords);
    }

    public boolean isNotificationRecords() {
        return prefs.getBoolean("NOTIFICATION_RECORDS", true);
    }

    /**
     * 启用垃圾通知
     */
    public void setNotificationClean(boolean notificationClean) {
        setBoolean("NOTIFICATION_CLEAN", notificationClean);
    }

    public boolean isAppDangerCard(){
        // Unlike the notification switches, this card flag defaults to false.
        return prefs.getBoolean("APP_DANGER_CARD", false);
    }

    public void setAppDangerCard (boolean appDangerCard){
        setBoolean("APP_DANGER_CARD",appDangerCard);
    }

    public void setAppLockClickState (boolean isClick){
        setBoolean("APP_LOCK_CLICK_STATE",isClick);
    }

    public boolean isNotificationCleanEnabled() {
        // Reads the NOTIFICATION_CLEAN key that setNotificationClean() writes, defaulting to true.
        return prefs.getBoolean("NOTIFICATION_CLEAN", true);
    }

    /**
     * 启用内存不足通知
     */
    public void setNotificationMemory(boolean notificationMemory) {
        setBoolean("NOTIFICATION_MEMORY", notificationMemory);
    }

    public boolean isNotificationMemory() {
        return prefs.getBoolean("NOTIFICATION_MEMORY", true);
    }

    //　启用电量不足通知
    public void setNotificationBattery(boolean notificationBattery) {
        setBoolean("NOTIFICATION_BATTERY", notificationBattery);
    }

    public boolean isNotificationBattery() {
        return prefs.getBoolean("NOTIFICATION_BATTERY", true);
    }

    // 首页快速充电卡片显示次数
    public int getFastChargerCardShowCount(){
        // Stores the count exactly as given; nothing here increments it, so a caller must read,
        // add and write back.
        return getInt("FAST_CHARGER_CARD_SHOW_COUNT", 0);
    }
    public void setFastChargerCardShowCount(int count){
        setInt("FAST_CHARGER_CARD_SHOW_COUNT", count);
    }

    // 首页快速充电卡片显示时间
    public long getFastChargerCardShowTime(){
        // 0 until a time is stored; the value is whatever long the caller passes, with no unit
        // enforced here.
        return prefs.getLong("FAST_CHARGER_CARD_SHOW_TIME", 0);
    }
    public void setFastChargerCardShowTime(long time){
        setLong("FAST_CHARGER_CARD_SHOW_TIME", time);
    }

    // 快速充电dialog上次显示时间
    public long getFastChargerDialogLastShowTime(){
        return prefs.getLong("FAST_CHARGER_DIALOG_LAST_SHOW_TIME", 0);
    }
    public void setFastChargerDialogLastShowTime(long time){
        setLong("FAST_CHARGER_DIALOG_LAST_SHOW_TIME", time);
    }

    // 快速充电dialog显示间隔时间
    public long getFastChargerDialogShowIntervalTime(){
        // The interval is stored the same way as the times above and reads 0 until set.
        return prefs.getLong("FAST_CHARGER_DIALOG_SHOW_INTERVAL_TIME", 0);
    }
    public void setFastChargerDialogShowIntervalTime(long time){
        setLong("FAST_CHARGER_DIALOG_SHOW_INTERVAL_TIME", time);
    }

    public boolean isStoragePermissionNeedRemind() {
        // Defaults to true; existing values live under the key string exactly as spelled, so
        // changing that string would make stored values unreachable.
        return prefs.getBoolean("STRORAGE_PERMISSION_NEED_REMIND", true);
    }

    public void setStoragePermissionNeedRemind(boolean needRemind) {
        setBoolean("STRORAGE_PERMISSION_NEED_REMIND", needRemind);
    }

    //结果页第一个appLock的上次时间
    public long getResultAppLockOneLastTime() {
        return prefs.getLong("RESULT_APPLOCK_ONE_LAST_TIME", 0);
    }

    public void setResultAppLockOneLastTime(long lastTime) {
        setLong("RESULT_APPLOCK_ONE_LAST_TIME", lastTime);
    }

    //结果页第二个appLock的上次时间
    public long getResultAppLockTwoLastTime() {
        return prefs.getLong("RESULT_APPLOCK_TWO_LAST_TIME", 0);
    }

    public void setResultAppLockTwoLastTime(long lastTime) {
        setLong("RESULT_APPLOCK_TWO_LAST_TIME", lastTime);
    }

    public static class IntFlags {
        public static int FLAG_FIRST = 0;
        public static int FLAG_SECOND = 1;
    }

    public int getAppLockCardUnclickCount() {
        // Both app-lock card values read 0 while their keys are absent.
        return prefs.getInt("APPLOCK_CARD_UNCLICK_COUNT", 0);
    }

    public long getAppLockCardLastTime() {
        return prefs.getLong("APPLOCK_CARD_LAST_TIME", 0);
    }

    public long getAppNeedUpdateVersion() {
        return prefs.getLong("APP_NEED_UPDATE_VERSION", 0);
    }

    public void setAppNeedUpdateVersion(long appNeedUpdateVersion) {
        setLong("APP_NEED_UPDATE_VERSION", appNeedUpdateVersion);
    }

    public String getHlgDate() {
        // Returns null, not an empty string, while no date string has been stored.
        return prefs.getString("HLG_DATE", null);
    }

    public void setHlgDate(String dateStr) {
        setString("HLG_DATE", dateStr);
    }

    public int getCounterByKey(String key) {
        // Any key can be read as a counter: a missing key counts as 0, and a key holding a non-int
        // value throws ClassCastException.
        return prefs.getInt(key, 0);
    }

    public void incrementCounter(String key) {
        // Reads and then writes, so a missing key becomes 1 and a counter at 4 becomes 5; at
        // Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE.
        setInt(key, getCounterByKey(key) + 1);
    }

    public void resetHlgCounters() {
        // Zeroes six fixed keys, then one key for each HlgAdManager.HlgType constant, using the
        // constant's name() as the key, so a constant added to that enum is reset too.
        setInt("HLG_BATTERY_TIMES", 0);
        setInt("HLG_BOOST_TIMES", 0);
        setInt("HLG_CLEAN_TIMES", 0);
        setInt("HLG_CPU_TIMES", 0);
        setInt("HLG_SCAN_TIMES", 0);
        setInt("HLG_SECURITY_TIMES", 0);
        for (HlgAdManager.HlgType type : HlgAdManager.HlgType.values()) {
            setInt(type.name(), 0);
        }
    }

    // 插卡页时间位置显示时间
    public long getCardPayShowLastPositionTime(){
        return prefs.getLong("CARD_PAY_SHOW_LAST_POSITION_TIME", 0);
    }

    public void setCardPayShowLastPositionTime(long time){
        setLong("CARD_PAY_SHOW_LAST_POSITION_TIME", time);
    }

    // 插卡页首位显示次数
    public int getCardPayShowFirstPositionCount(){
        // Reads 0 until a count is stored; the setter overwrites it.
        return prefs.getInt("CARD_PAY_SHOW_FIRST_POSITION_COUNT", 0);
    }

    public void setCardPayShowFirstPositionCount(int count){
        setInt("CARD_PAY_SHOW_FIRST_POSITION_COUNT", count);
    }

    // 显示历史App不清理的toast不再询问的次数
    public int getAppChangeTipsNotAskCount(){
        // Counts and last-shown times for these tips read 0 until first written.
        return getInt("APP_CHANGE_TIPS_NOT_ASK_COUNT", 0);
    }
    public void setAppChangeTipsNotAskCount(int count){
        setInt("APP_CHANGE_TIPS_NOT_ASK_COUNT", count);
    }

    // 显示历史App不清理的toast上次显示的时间
    public long getAppChangeTipsShowLastTime(){
        return prefs.getLong("APP_CHANGE_TIPS_SHOW_LAST_TIME", 0);
    }
    public void setAppChangeTipsShowLastTime(long time){
        setLong("APP_CHANGE_TIPS_SHOW_LAST_TIME", time);
    }

    // 首页显示AppLock提示的次数
    public int getHomeAppLockTipsShowCount(){
        // 0 until stored; the setter replaces the value rather than incrementing it.
        return getInt("HOME_APPLOCK_TIPS_SHOW_COUNT", 0);
    }
    public void setHomeAppLockTipsShowCount(int count){
        setInt("HOME_APPLOCK_TIPS_SHOW_COUNT", count);
    }


    // 首页AppLock提示上次显示的时间
    public long getHomeAppLockTipsLastShowTime() {
        return prefs.getLong("HOME_APPLOCK_TIPS_LAST_SHOW_TIME", 0);
    }

    public void setHomeAppLockTipsLastShowTime(long time) {
        setLong("HOME_APPLOCK_TIPS_LAST_SHOW_TIME", time);
    }

    // 卡片病毒库更新
    public long getCardVirusUpdateShowBottomTime(){
        // The bottom-position time and the top-position count below both read 0 until set.
        return prefs.getLong("CARD_VIRUS_UPDATE_SHOW_BOTTOM_TIME", 0);
    }
    public void setCardVirusUpdateShowBottomTime(long time){
        setLong("CARD_VIRUS_UPDATE_SHOW_BOTTOM_TIME", time);
    }
    public int getCardVirusUpdateShowTopCount(){
        return prefs.getInt("CARD_VIRUS_UPDATE_SHOW_TOP_COUNT", 0);
    }
    public void setCardVirusUpdateShowTopCount(int count){
        setInt("CARD_VIRUS_UPDATE_SHOW_TOP_COUNT", count);
    }

    // 亮屏时电池弹框的最后一次弹出时间点
    public long getMonitorLastScreenOnBatteryShowTime() {
        // Returns 0 until a show time has been stored.
        return prefs.getLong("MONITOR_LAST_SCREEN_ON_BATTERY_SHOW_TIME", 0);
    }
    public void setMonitorLastScreenOnBatteryShowTime(long time) {
        setLong("MONITOR_LAST_SCREEN_ON_BATTERY_SHOW_TIME", time);
    }
}
