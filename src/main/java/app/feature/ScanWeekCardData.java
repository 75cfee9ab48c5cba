package app.feature;

import com.smart.armor.view.card.model.BaseCardData;

/**
 * Weekly totals fixed at construction. SummaryCardView shows each as a bare number, app count included,
 * with no unit formatting.
 */
public class ScanWeekCardData extends BaseCardData {
    private int count;
    private long appCount;
    private int dealCount;

    public int getCount() {
        return count;
    }

    public long getAppCount() {
        return appCount;
    }

    public int getDealCount() {
        return dealCount;
    }

    public ScanWeekCardData(int count, long appCount, int dealCount) {
        this.count = count;
        this.appCount = appCount;
        this.dealCount = dealCount;

    }

    @Override
    public CardType getCardType() {
        return CardType.ScanWeekCard;
    }
}
