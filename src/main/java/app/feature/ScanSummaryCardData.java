/*
 * Totals from one scan: problem count, private-record count and junk size as a long, all fixed at
 * construction. PhoneStateCardView treats any value of zero or less as nothing found.
 */
package app.feature;

import com.smart.armor.view.card.model.BaseCardData;

public class ScanSummaryCardData extends BaseCardData {
    public int getProblemCount() {
        return problemCount;
    }

    public int getPrivateCount() {
        return privateCount;
    }

    public long getMemorySize() {
        return memorySize;
    }


    private int problemCount;
    private int privateCount;
    private long memorySize;

    /**
     * Parameters come in the order problem, privates, memory, even though the assignments below
     * are written in a different order.
     */
    public ScanSummaryCardData(int problem, int privates, long memory) {
        this.privateCount = privates;
        this.problemCount = problem;
        this.memorySize = memory;
    }

    @Override
    public CardType getCardType() {
        return CardType.ScanSummerCard;
    }
}
