/*
 * Groups small app-wide types that share no state: the job enum read by the result pages, the
 * settings row description, the config task kinds, and holders for process lists and resource
 * versions.
 */
package com.smart.armor.entity;

import android.graphics.drawable.Drawable;

import app.feature.ProcessInfo;

/**
 * Holder of the small app-wide types: jobs, settings rows, config tasks and resource versions.
 */
public class AppEntity {

    /**
     * Only a namespace; never instantiated.
     */
    private AppEntity() {
    }

    /**
     * The jobs whose result a result screen shows.
     */
    public enum ProcessType {
        /**
         * Declaration order matters: ResultSafetyActivity picks its title by ordinal from an array
         * in this order and passes the ordinal to its ignore card, so inserting a value shifts
         * every title after it.
         */
        SECURITY_SCAN,
        DEEP_SCAN,
        CLEAN,
        PHONE_BOOST,
        BATTERY,
        PRIVACY_CLEAN,
        CPU_COOLER,
        /**
         * Opened from a notification.
         */
        NOTIFY
    }

    /**
     * Where the permission detail screen was opened from.
     */
    public enum PermissonActivitySourceType {
        NOTIFYCHECK
    }

    /**
     * The config files refreshed by background tasks.
     */
    public enum TaskType {
        APP_CONFIG,
        APP_CONF_FILE,
        UPDATE_CONFIG,
        AD_CONFIG,
        PUSH_CONFIG
    }

    /**
     * Kind of a settings row: a switch, a switch with a check, an entry leading further, or a
     * centred title.
     */
    public enum AppSetItemType {
        TOGGLE,
        TOGGLECHECK,
        MORE,
        MIDTEXT
    }

    /**
     * Separator drawn before a settings row.
     */
    public enum GapType {
        GAPLINE,
        GPAGROUP,
        NONE
    }

    /**
     * One row of a settings screen. Resource ids below 0 mean the row has no such part.
     */
    public static class AppSetItem {
        /**
         * An icon resource id, or a value below 0 for no icon.
         */
        public int mIconId;
        public AppSetItemType mType;
        public GapType mGapType;
        public int mTitleId;
        /**
         * A string resource id, like mTitleId, not text; mDesc holds the text.
         */
        public int mMessage;
        public String mDesc;
        public boolean mEnable;

        /**
         * Builds a row in one call, setting every field from the arguments as given.
         */
        public static AppSetItem formatItem(int iconId, AppSetItemType type, GapType gapType,
                                            int titleId, int messageId, String desc, boolean enable) {
            AppSetItem item = new AppSetItem();
            item.mIconId = iconId;
            item.mType = type;
            item.mGapType = gapType;
            item.mTitleId = titleId;
            item.mMessage = messageId;
            item.mDesc = desc;
            item.mEnable = enable;
            return item;
        }
    }

    /**
     * A running process in a list, with its icon and whether the user has it selected.
     */
    public static class ProcessInfoWrapper {
        public ProcessInfo processInfo;
        public Drawable appIcon;
        /**
         * PhoneBoostActivity passes its list of these to stopSelected on click.
         */
        public boolean selected;
    }

    /**
     * Version of a downloadable resource file, read from its JSON ("version"). 0 when absent.
     */
    public static class ResourceVerion {
        /**
         * Stays 0 when the JSON has no version.
         */
        public int version;
    }
}
