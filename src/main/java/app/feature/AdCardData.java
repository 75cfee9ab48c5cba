/*
 * Card model carrying an ad object and a display label, reported as an advertisement card.
 * Whatever view type is passed to the constructor is what getCardViewType later returns.
 */
package app.feature;

import com.smart.armor.view.card.model.BaseCardData;

import mobi.melvono.adlibrary.internal.ad.IAd;

public class AdCardData extends BaseCardData {
    private IAd ad;
    private String label;

    CardViewType viewType;

    /**
     * The no-argument constructor leaves ad, label and viewType null, so getCardViewType then
     * returns null.
     */
    public AdCardData() {
    }

    @Override
    public CardViewType getCardViewType() {
        return viewType;
    }

    public AdCardData(IAd ad, String label, BaseCardData.CardViewType viewType) {
        this.viewType = viewType;
        this.ad = ad;
        this.label = label;
    }

    @Override
    public CardType getCardType() {
        return CardType.AdvertiseMent;
    }

    public String getLabel() {
        return label;
    }

    public IAd getAd() {
        return ad;
    }

}
