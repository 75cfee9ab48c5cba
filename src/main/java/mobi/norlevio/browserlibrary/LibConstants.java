/*
 * Shared static settings for the browser library: timing values in milliseconds, a preferences
 * file name, server base URLs and a relative config path. It also holds reusable match-parent
 * layout params and enums naming config kinds, resource load modes, and result-page scan and
 * handling items. Most fields are public, static and not final, so any caller can reassign them at
 * runtime.
 */
package mobi.norlevio.browserlibrary;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

public class LibConstants
{

    /**
     * The product is computed in int arithmetic before widening to long. Three days gives
     * 259,200,000 ms, which fits, but 25 days or more would exceed the int range and wrap unless
     * one factor is written as a long, such as 1000L.
     */
    public static long cacheTimeout = 3 * 24 * 60 * 60 * 1000;
    /**
     * 1000 * 60 * 5 = 300,000 ms, that is five minutes.
     */
    public static long checkInterval = 1000 * 60 * 5;

    public static String prefsName = "SupoSecurity";

    public static final class ServerUrls {
        public static String imageServerUrl = "http://im.service.example";
        public static String statServerUrl  = "http://stt.service.example";
    }

    //类型相关定义
    public enum ConfigType {
        APP,
        NAV,
        UPGRADE,
        ADDHOME
    }

    //资源加载方式
    public enum ResourceType {
        APP_CONF_FILE
    }

    //路径相关写在这里
    public static class ConfigPath {
        /**
         * The path is relative and joined with the platform separator, so on Android it reads
         * app/config.json and has meaning only against some base directory.
         */
        public final static String configFilePath = "app" + File.separator + "config.json";
    }

    /**
     * One LayoutParams object is shared by every view given it, so changing its fields changes
     * them for all of those views. For FrameLayout children, the FrameLayout variant below also
     * carries gravity.
     */
    public static final ViewGroup.LayoutParams matchParentParams
            = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    public static final FrameLayout.LayoutParams matchParentFrameParams
            = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * values() and ordinal() follow declaration order, so inserting a constant in the middle
     * shifts the ordinal of each constant after it.
     */
    public enum AnalyseScanResultEnum {          //结果页扫描项对应
        REAL_TIME_PROTECTION,                         //实时防护
        TORJAN,                                       //木马监控
        PERMISSION,
        BROWSING,                                     //浏览数据
        SEARCH,                                       //搜索记录
        CLIP,                                         //剪切板监控
        JUNK,                                         //缓存垃圾
        USAGE,                                        //使用时间
        APP_LOCK_GUIDE,                               //应用锁引导
        APP_LOCK_USAGE,                               //应用锁使用
        VULNERABILITY,                                //漏洞修复
        NONE;                                         //结果页某行可能为空的情况
    }

    public enum AnalyseDealResultEnum {          //结果页各处理结果对应
        INGORE,
        PHONE_STATUE,                                 //手机状态
        SUMMARISE,                                    //检测摘要
        SCORE,                                        //检测评分
        SHARE,                                        //分享
        NOTIFY_CLEAN,                                 //通知栏内常驻清理按钮
        BATTERY_INNER,                                //省电--内点
        CLEAN_INNER,                                  //清理--内点
        BOOST_INNER,                                  //加速--内点
        FILE_SCAN,                                    //文件扫描
        FACEBOOK,
        SHARE_GURAD,                                  //分享守护
        SUPO_BATTERY,                                 //省电
        SUPO_CLEAN,                                   //清理
        FUNCTION_CARD,                                //功能卡
        BATTERY_INFO,                                 //电量信息
        FAST_CHARGE,                                  //快速充电提醒
        COVER,                                        //封面
        CPU_NORMAL,                                   //CPU一般温度
        CPU_HIGH,                                     //CPU高温
        APPLOCK_GUIDE,                                //应用锁引导
        APPLOCK_MORE_APPS,                            //应用锁保护应用
        NOTIFICATION_CLEANER,                         //通知管理
        VIRUSUPDATE,                                  //病毒库升级
        AD,                                           //广告
        NONE;
    }
}
