/*
 * Battery card model with a title, subtitle and detail string, each set once in the constructor
 * and read through getters; the card type is always Battery.
 */
package app.feature;

import com.smart.armor.view.card.model.BaseCardData;

public class BatteryCardData extends BaseCardData {
    private String title;
    private String subtitle;
    private String detail;
    /**
     * There are no null checks, so any of the three strings may be null and is returned unchanged.
     */
    public BatteryCardData(String title,String subtitle,String detail){
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;

    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public CardType getCardType() {
        return CardType.Battery;
    }

}
