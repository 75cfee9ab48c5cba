/*
 * Base of every result-page card's data: subclasses name their CardType, may ask for the large
 * layout, and can mark themselves as time separators through timeZoneType.
 */
package com.smart.armor.view.card.model;

/**
 * Data of one result-page card; its CardType picks the card view that shows it.
 */
public abstract class BaseCardData {

    /**
     * The kinds of result-page cards.
     */
    public enum CardType {
        PagerCard,
        Battery,
        ShareCard,
        ScanSummerCard,
        ScanWeekCard,
        ScoreCard,
        IgnoreCard,
        FuncitonCard,
        CommonCard,
        GeneralCard,
        AdvertiseMent,
        FastCharger,
        AppLock,
        SimpleCard,
        SimpleGridCard,
        SimpTimeGap
    }

    /**
     * Size of a card's layout.
     */
    public enum CardViewType {
        NORMAL,
        LARGE
    }

    /**
     * Colour of a time separator's dot.
     */
    public enum CardTimeZoneType {
        BLUE,
        GRAY
    }

    /**
     * Colour of the dot when the card is a time separator; null gives the default dot.
     */
    public CardTimeZoneType timeZoneType;

    /**
     * Each subclass returns one fixed type.
     */
    public abstract CardType getCardType();

    /**
     * NORMAL unless a subclass overrides it to ask for LARGE.
     */
    public CardViewType getCardViewType() {
        return CardViewType.NORMAL;
    }
}
