/*
 * Immutable holder for one function card shortcut: a string resource id, a drawable resource id
 * and an int tool type.
 */
package com.smart.armor.entity;

/**
 * One shortcut of the function card: its title and icon resources and the tool it opens (0 scan,
 * 1 junk clean, 2 phone boost, 3 battery, 4 CPU cooler).
 */
public class FunctionCardBean {
    private final int titleRes;
    private final int iconRes;
    /**
     * One of 0 to 4, as listed above, and set once in the constructor.
     */
    private final int type;

    public FunctionCardBean(int titleRes, int iconRes, int type) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.type = type;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getType() {
        return type;
    }
}
