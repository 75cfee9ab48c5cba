/*
 * Data for a SimpleGridCard: a title and the list of items it shows, kept as passed.
 */
package com.smart.armor.view.card.model;

import java.util.List;

/**
 * A title over a grid of icon-and-title items.
 */
public class SimpleGridCardData extends BaseCardData {
    public String title;
    /**
     * Held by reference, not copied.
     */
    public List<SimpleCardData> items;

    public SimpleGridCardData(String title, List<SimpleCardData> items) {
        this.title = title;
        this.items = items;
    }

    @Override
    public CardType getCardType() {
        return CardType.SimpleGridCard;
    }
}
