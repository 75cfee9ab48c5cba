/*
 * Holds the constants shared between screens: the enums of scan findings and job endings, the
 * extra keys that tool screens put and ResultSafetyActivity reads, and the intent type strings.
 * The keys are plain strings, so a sender and a reader agree only by using these same constants.
 */
package com.smart.armor.constant;

/**
 * Shared constants: intent extra keys and values passed between screens, pushes and the home
 * screen, and the kinds of scan results.
 */
public class Constant {

    /**
     * Never instantiated; only the nested members are used.
     */
    private Constant() {
    }

    /**
     * The three kinds of findings of the home screen's scan.
     */
    public enum ScanType {
        VIRUS,
        PRIVATE,
        GARBAGE
    }

    /**
     * How a job ended when the result screen is opened.
     */
    public enum DoneWithType {
        /**
         * There was nothing to do, so the result screen opens without running the job.
         */
        EMPTY
    }

    /**
     * Extra keys of the tool and result screens.
     */
    public static class ProcessKey {
        /**
         * int extra: where the screen was opened from, one of ProcessTypeFromSource.
         */
        public static final String ProcessTypeSource = "ProcessTypeSource";
        /**
         * Serializable extra: the AppEntity.ProcessType whose result is shown.
         */
        public static final String ProcessType = "ProcessType";
        /**
         * Serializable extra: a Constant.DoneWithType.
         */
        public static final String DoneWithType = "DoneWithType";

        /**
         * Values of the ProcessTypeSource extra. Each is distinct and none is -1, the value read when
         * the extra is missing.
         */
        public static class ProcessTypeFromSource {
            /**
             * Distinct small ints, so a screen can branch on where it was opened, and -1 stays
             * free to mean missing.
             */
            public static final int fromhome = 1;
            public static final int fromsidebar = 2;
            public static final int fromHomeApplockEntrance = 3;
            public static final int frompush = 4;
            public static final int persistPush = 5;
        }

        /**
         * Junk clean result.
         */
        public static class Booster {
            /**
             * Each key carries its class name, so Booster.CleanSpace and PhoneBoost.CleanSpace are
             * different extras; the result page reads the first for CLEAN and the second for
             * PHONE_BOOST.
             */
            public static final String CleanSpace = "Booster.CleanSpace";
        }

        /**
         * CPU cooler result: temperature before and the drop.
         */
        public static class CpuClean {
            /**
             * Both are carried in degrees Celsius; the result page shows a drop of 0 as nothing
             * cooled.
             */
            public static final String CPUTempRature = "CpuClean.CPUTempRature";
            public static final String CPUDropedTempRature = "CpuClean.CPUDropedTempRature";
        }

        /**
         * Phone boost result: space freed and memory in use.
         */
        public static class PhoneBoost {
            public static final String CleanSpace = "PhoneBoost.CleanSpace";
            /**
             * A percent of memory in use, not bytes like CleanSpace.
             */
            public static final String UseMemory = "PhoneBoost.UseMemory";
        }
    }

    /**
     * The INTNT_TYPE extra tells a screen what to do when it opens; its values are the
     * INTNT_TYPE_... strings, and the same strings serve as service actions.
     */
    public static class IntentAction {
        /**
         * Common beginning of every intent type value.
         */
        public static final String INTNT = "com.smart.armor.INTNT_TYPE_";
        /**
         * The extra key is INTNT without its trailing underscore, so no value equals the key.
         */
        public static final String INTNT_TYPE = "com.smart.armor.INTNT_TYPE";

        /**
         * Each value is INTNT plus a suffix, so this one is INTNT followed by "RESCAN".
         */
        public static final String INTNT_TYPE_RESCAN = INTNT + "RESCAN";
        public static final String INTNT_TYPE_OPEN_APPLOCKER = INTNT + "OPEN_APPLOCKER";
        public static final String INTNT_TYPE_OPEN_APPLOCKER_SNOOPER = INTNT + "OPEN_APPLOCKER_SNOOPER";
        public static final String INTNT_TYPE_OPEN_RECENT = INTNT + "OPEN_RECENT";
        public static final String INTNT_TYPE_OPEN_CLOSE_LOGO = INTNT + "OPEN_CLOSE_LOGO";
        public static final String INTNT_TYPE_ALL_MONITOR = INTNT + "ALL_MONITOR";
    }
}
