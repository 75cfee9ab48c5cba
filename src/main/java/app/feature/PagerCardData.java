package app.feature;

import com.smart.armor.view.card.model.BaseCardData;

import java.util.List;

/**
 * getCardType always returns PagerCard. The pages' own type is held separately and stays null
 * until setPagerCardType is called.
 */
public class PagerCardData extends BaseCardData {
    public void setPagerCardType(CardType pagerCardType) {
        this.pagerCardType = pagerCardType;
    }

    public CardType getPagerCardType() {
        return pagerCardType;
    }

    private CardType pagerCardType;
    /**
     * The pages list is kept by reference, not copied.
     */
    List<BaseCardData> cards;

    public PagerCardData(List<BaseCardData> datas) {
        cards = datas;
    }

    public List<BaseCardData> getCards() {
        return cards;
    }

    @Override
    public CardType getCardType() {
        return CardType.PagerCard;
    }

}
