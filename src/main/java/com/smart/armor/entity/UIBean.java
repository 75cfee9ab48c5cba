/*
 * Holds the kinds of item in the home screen's menu as one enum, in a class that cannot be
 * instantiated.
 */
package com.smart.armor.entity;

/**
 * Types of the home screen's user interface.
 */
public class UIBean {

    private UIBean() {
    }

    /**
     * The items of the home screen's menu.
     */
    public enum NavigateItemType {
        DEEP_SCAN,
        NOTIFICATION,
        LANGUAGE,
        ABOUT,
        FEEDBACK
    }
}
