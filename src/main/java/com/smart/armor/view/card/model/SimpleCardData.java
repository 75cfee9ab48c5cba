/*
 * Data of one icon-and-title item, used inside grid cards and reported as a SimpleCard.
 */
package com.smart.armor.view.card.model;

import android.graphics.drawable.Drawable;

/**
 * An icon and a title; either may be null, and the layout's default then stays.
 */
public class SimpleCardData extends BaseCardData {
    public Drawable icon;
    public String title;

    public SimpleCardData(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    @Override
    public CardType getCardType() {
        return CardType.SimpleCard;
    }
}
