/*
 * Builds a card offering three feature shortcuts picked at random. Which four of the five
 * shortcuts are candidates depends on the process type. The constructor stores the type and calls
 * populateCards. That method fills a four-item candidate list from a switch, then uses
 * pickRandomIndices to draw three distinct positions into it. The result goes into functionCards,
 * which getFunctionCards returns as the live list.
 */
package app.feature;

import com.smart.armor.R;
import com.smart.armor.entity.AppEntity;
import com.smart.armor.entity.FunctionCardBean;
import com.smart.armor.view.card.model.BaseCardData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FunctionCardData extends BaseCardData {
    private AppEntity.ProcessType processType;

    /**
     * This list is filled by the constructor. Calling populateCards again appends three more cards
     * rather than replacing the existing ones.
     */
    List<FunctionCardBean> functionCards = new ArrayList<>();

    public FunctionCardData(AppEntity.ProcessType type) {
        processType = type;
        populateCards(type);
    }

    @Override
    public CardType getCardType() {
        return CardType.FuncitonCard;
    }

    public AppEntity.ProcessType getProcessType() {
        return processType;
    }

    public List<FunctionCardBean> getFunctionCards() {
        return functionCards;
    }

    //在begin～end之间随机选取size个不重复的数,用于在功能数据中随机选取三项
    public static int[] pickRandomIndices(int begin, int end, int size) {

        // The range is inclusive at both ends. For example, begin 0 and end 3 give a count of 4.
        int count = end - begin + 1;//数据的总数
        int[] order = null;
        // If end is less than begin, or size is larger than the range, the method returns null
        // instead of throwing.
        if (end >= begin && size <= count) {
            order = new int[size];
            //产生begin～end间不重复的随机数
            int[] source = new int[count];
            // Fills source with begin, begin+1, up to end, so each value in the range appears
            // exactly once.
            for (int i = begin; i < begin + count; i++)
                source[i - begin] = i;
            Random random = new Random();
            // This is a partial Fisher-Yates shuffle. Each pick takes a random slot among the
            // first count entries. The slot is then overwritten with the last live entry and count
            // shrinks, so a value is never picked twice. Example: source [0,1,2,3] with index 1
            // gives order[0]=1; source becomes [0,3,2,...] and count becomes 3.
            for (int i = 0; i < order.length; i++) {
                int number = random.nextInt();
                // The remainder of nextInt by count lies strictly between -count and count. Taking
                // its absolute value gives a valid slot from 0 to count-1. Because the modulo
                // happens first, Integer.MIN_VALUE from nextInt does not produce a negative index.
                int index = Math.abs(number % count);
                order[i] = source[index];
                source[index] = source[count - 1];
                count--;
            }
        }
        return order;
    }


    public void populateCards(AppEntity.ProcessType type) {

        List<FunctionCardBean> shortcuts = new ArrayList<>();
        FunctionCardBean batteryCard = new FunctionCardBean(R.string.card_function_battery, R.drawable.card_bottom_battery, 3);
        FunctionCardBean scanCard = new FunctionCardBean(R.string.card_function_scan, R.drawable.card_bottom_scan, 0);
        FunctionCardBean clean = new FunctionCardBean(R.string.card_function_junk, R.drawable.card_bottom_clean, 1);
        FunctionCardBean booster = new FunctionCardBean(R.string.card_function_booster, R.drawable.card_bottom_booster, 2);
        FunctionCardBean cpu = new FunctionCardBean(R.string.card_function_cpu, R.drawable.card_boottom_cpu_cooling, 4);
        // Each listed case adds exactly four cards. A type with no case leaves shortcuts empty,
        // and the get calls below then throw. A null type throws at the switch itself.
        switch (type) {
            case SECURITY_SCAN:
                shortcuts.add(batteryCard);
                shortcuts.add(scanCard);
                shortcuts.add(clean);
                shortcuts.add(cpu);
                break;
            case DEEP_SCAN:
                shortcuts.add(batteryCard);
                shortcuts.add(clean);
                shortcuts.add(booster);
                shortcuts.add(cpu);

                break;
            case CLEAN:

                shortcuts.add(batteryCard);
                shortcuts.add(scanCard);
                shortcuts.add(booster);
                shortcuts.add(cpu);

                break;
            case PHONE_BOOST:
                shortcuts.add(batteryCard);
                shortcuts.add(scanCard);
                shortcuts.add(clean);
                shortcuts.add(cpu);
                break;
            case BATTERY:
                shortcuts.add(scanCard);
                shortcuts.add(clean);
                shortcuts.add(booster);
                shortcuts.add(cpu);
                break;
            case PRIVACY_CLEAN:
                shortcuts.add(batteryCard);
                shortcuts.add(scanCard);
                shortcuts.add(booster);
                shortcuts.add(cpu);
                break;
            case CPU_COOLER:
                shortcuts.add(batteryCard);
                shortcuts.add(scanCard);
                shortcuts.add(clean);
                shortcuts.add(booster);
                break;
        }

        // Positions 0 to 3 cover the four cards each case adds. Drawing three distinct positions
        // means no shortcut repeats, and functionCards keeps them in the random draw order.
        int[] indices = pickRandomIndices(0, 3, 3);

        functionCards.add(shortcuts.get(indices[0]));
        functionCards.add(shortcuts.get(indices[1]));
        functionCards.add(shortcuts.get(indices[2]));


    }
}
