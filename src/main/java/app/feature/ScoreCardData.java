/*
 * Card model with no fields; its only job is to report the ScoreCard type.
 */
package app.feature;

import com.smart.armor.view.card.model.BaseCardData;

public class ScoreCardData extends BaseCardData {
    public  ScoreCardData(){

    }
    @Override
    public CardType getCardType() {
        return CardType.ScoreCard;
    }
}
