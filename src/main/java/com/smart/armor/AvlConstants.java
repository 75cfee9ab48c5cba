/*
 * Groups the constants used by the scanning code: action strings that share one prefix, a relative
 * config file path built with the platform separator, small integer codes for scan modes,
 * statuses, switch and toggle states, results and errors, and the string labels for risk levels.
 * The integer codes are plain public static fields and are not enum types, so callers compare them
 * with ==.
 */
package com.smart.armor;

import java.io.File;

public class AvlConstants {

    public enum ResourceType {
        AVL_CONFIG
    }

    /**
     * The action strings differ only after the com.smart.armor.avl.ACTION_ prefix, so matching
     * code must compare the whole string.
     */
    public static final class AvlAction {
        public static String configAvlAction = "com.smart.armor.avl.ACTION_CONFIG_AVL";

        public static String configPermissionAction = "com.smart.armor.avl.ACTION_CONFIG_PERMISSION";

        public static String configWhiteBlackAction = "com.smart.armor.avl.ACTION_CONFIG_WHITE_BLACK";

        public static String avlConfigFileAction = "com.smart.armor.avl.ACTION_AVL_CONFIG_FILE";

        public static String avlConfigFileChangeAction = "com.smart.armor.avl.ACTION_AVL_CONFIG_FILE_CHANGE";
    }

    public static class AvlConfigPath {
        /**
         * File.separator is the platform's name separator, so on Android this is avl/config.json;
         * it is relative, so it must be resolved against some base directory before use.
         */
        public final static String configPath = "avl" + File.separator + "config.json";
    }

    public static final class ScanMode {
        public static int modeZero = 0;
        public static int modeOne = 1;
        public static int modeTwo = 2;
    }


    public static final class ScanStatus {
        public static int statusOne = 1;
        public static int statusTwo = 2;
        public static int statusThree = 3;
    }

    /**
     * SwitchState and Toggle use the same pair of values: off is 0 and on is 1.
     */
    public static final class SwitchState {
        public static int switchOff = 0;
        public static int switchOn = 1;
    }

    public static final class ResultCode {
        public static int resultZero = 0;
        public static int resultOne = 1;
        public static int resultTwo = 2;
    }

    public static final class Toggle {
        public static int toggleOff = 0;
        public static int toggleOn = 1;
    }

    public static final class ErrorCode {
        public static int errorZero = 0;
        public static int errorOne = 1;
        public static int errorTwo = 2;
    }

    public static final class RiskLevel {
        //未知等级
        public static String unknownLevel = "UNKNOW";
        //风险
        public static String riskLevel = "RISK";
        //安全
        public static String securityLevel = "SECURITY";
        //病毒
        public static String virusLevel = "VIRUS";
    }
}
