/*
 * Share card totals: virus, private and deal counts plus a junk size, all fixed at construction.
 * The card type is always ShareCard.
 */
package app.feature;

import com.smart.armor.view.card.model.BaseCardData;

public class ShareCardData extends BaseCardData {
    private int virusCount;
    private int privateCount;
    /**
     * Stored as a long because ShareCardView passes it to the AssetCopier size and unit
     * formatters.
     */
    private long junkSize;
    private int dealCount;

    public ShareCardData(int virus, int privates, long junk, int dealCount) {
        this.virusCount = virus;
        this.privateCount = privates;
        this.junkSize = junk;
        this.dealCount = dealCount;
    }

    public int getVirusCount() {
        return virusCount;
    }

    public int getPrivateCount() {
        return privateCount;
    }

    public long getJunkSize() {
        return junkSize;
    }

    @Override
    public CardType getCardType() {
        return CardType.ShareCard;
    }
}
