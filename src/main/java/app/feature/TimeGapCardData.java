/*
 * Holds the text for a time-gap divider in a public field that PayGapCardView reads directly. The
 * card type is always SimpTimeGap.
 */
package app.feature;

import com.smart.armor.view.card.model.BaseCardData;

public class TimeGapCardData extends BaseCardData {
    public String text;
    @Override
    public CardType getCardType() {
        return CardType.SimpTimeGap;
    }

    public TimeGapCardData(String text){
        this.text = text;
    }
}
