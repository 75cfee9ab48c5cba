/*
 * Card model holding a count, a title, a subtitle and an extra int. All four are set once in the
 * constructor and only read through getters. The card type is always IgnoreCard, whatever the
 * values are.
 */
package app.feature;

import com.smart.armor.view.card.model.BaseCardData;

public class IgnoreCardData extends BaseCardData {
    private int count;
    private String title;
    private String subtitle;
    private int extra;

    public int getCount() {
        return count;
    }

    public IgnoreCardData(int count, String title, String subtitle, int extra) {
        this.count = count;
        this.title = title;
        this.subtitle = subtitle;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getExtra() {
        return extra;
    }

    @Override
    public CardType getCardType() {
        return CardType.IgnoreCard;
    }

}
