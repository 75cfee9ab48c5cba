/*
 * Data for a CommonCard: an icon, a title and one line of text, all public and kept as passed.
 */
package com.smart.armor.view.card.model;

import android.graphics.drawable.Drawable;

/**
 * An icon, a title and a line of text.
 */
public class CommonCardData extends BaseCardData {
    public Drawable icon;
    public String title;
    public String content;

    public CommonCardData(Drawable icon, String title, String content) {
        this.icon = icon;
        this.title = title;
        this.content = content;
    }

    @Override
    public CardType getCardType() {
        return CardType.CommonCard;
    }
}
