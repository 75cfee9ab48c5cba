/*
 * Data for a GeneralCard, with public fields kept as passed to the constructor.
 */
package com.smart.armor.view.card.model;

import android.graphics.drawable.Drawable;

/**
 * An icon, a title, a line of text and a button; type tells the page's callback what the button
 * stands for.
 */
public class GeneralCardData extends BaseCardData {
    public Drawable icon;
    public String title;
    public String content;
    public String buttonText;
    /**
     * Has meaning only to the page's callback, which receives the whole data object on a tap.
     */
    public int type;

    public GeneralCardData(Drawable icon, String title, String content, String buttonText, int type) {
        this.icon = icon;
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.type = type;
    }

    @Override
    public CardType getCardType() {
        return CardType.GeneralCard;
    }
}
