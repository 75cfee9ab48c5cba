package app.feature;

import com.smart.armor.view.card.model.BaseCardData;

/**
 * Weekly totals fixed at construction. SummaryCardView shows each as a bare number, size included,
 * with no unit formatting.
 */
public class ScanWeekCardData extends BaseCardData {
    private int count;
    private long size;
    private int dealCount;

    public int getCount() {
        return count;
    }

    public long getSize() {
        return size;
    }

    public int getDealCount() {
        return dealCount;
    }

    public ScanWeekCardData(int count, long size, int dealCount) {
        this.count = count;
        this.size = size;
        this.dealCount = dealCount;

    }

    @Override
    public CardType getCardType() {
        return CardType.ScanWeekCard;
    }
}
