/*
 * Card model with no fields; its only job is to report the FastCharger card type.
 */
package app.feature;

import com.smart.armor.view.card.model.BaseCardData;

public class FastChargerCardData extends BaseCardData {
    public FastChargerCardData() {
    }

    @Override
    public CardType getCardType() {
        return CardType.FastCharger;
    }
}
