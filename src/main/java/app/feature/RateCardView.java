/*
 * Rating prompt card. It shows a three-part sentence with the middle part coloured. On tap it
 * stores a flag saying the user has rated and opens the market page for the package id it passes.
 * A tap that comes less than one second after the last accepted one is ignored.
 */
package app.feature;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.armor.MyApp;
import com.smart.armor.R;

public class RateCardView extends BaseCardView<ScoreCardData> {
    /**
     * Time of the last accepted click, in milliseconds. It starts at 0, so the first tap always
     * passes the check.
     */
    private long lastClickTime;
    private TextView startText;

    public RateCardView(Context context, ScoreCardData scoreCardData) {
        super(context, scoreCardData);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onAction() {
        // The IS_ALREADY_SCORE flag is written before the market is opened.
        PrefUtils.putBoolean(MyApp.getAppContext(), "IS_ALREADY_SCORE", true);
        MarketUtil.openMarket(context, "com.smart.armor");
    }

    @Override
    public void bindView() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: if the last tap was accepted at 5000 ms, a tap at 5600 is dropped. A
                // tap at 6000 passes and becomes the new reference time.
                if (System.currentTimeMillis() - lastClickTime >= 1000) {
                    lastClickTime = System.currentTimeMillis();
                    onAction();
                }
            }
        });
        // startText must be assigned before bindRateText runs, because that method writes the
        // styled text into it.
        startText = (TextView) rootView.findViewById(R.id.tv_start);
        bindRateText();
    }

    @Override
    protected void createView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.item_card_rate, parent, false);
    }

    /**
     * Joins three strings and colours only the middle one, including its padding spaces. Example:
     * before of length 6 and highlighted " abc " of length 5 give a span from 6 to 11, end exclusive.
     */
    private void bindRateText() {
        String before = context.getResources().getString(R.string.card_rate_one);
        String highlighted = " " + context.getResources().getString(R.string.card_rate_two) + " ";
        String after = context.getResources().getString(R.string.card_rate_three);
        int highlightStart = before.length();
        int highlightEnd = highlightStart + highlighted.length();

        SpannableStringBuilder style = new SpannableStringBuilder(before + highlighted + after);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.safety_rate_txt)), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        startText.setText(style);
    }
}
