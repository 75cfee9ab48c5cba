/*
 * Weekly summary card. createView inflates item_card_times. bindView writes the data's count, app
 * count and deal count as decimal text, then sets a click that only reports a summarise stats
 * event.
 */
package app.feature;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.armor.R;

import mobi.norlevio.browserlibrary.LibConstants;

/**
 * Weekly card showing three plain numbers: count, app count and handled count.
 */
public class SummaryCardView extends BaseCardView<ScanWeekCardData> {
    public SummaryCardView(Context context, ScanWeekCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onAction() {

    }

    @Override
    public void bindView() {
        // These lookups have no null checks, so the layout must contain the title, appNum and
        // dealNum views.
        TextView tvScans = (TextView) rootView.findViewById(R.id.title);
        // Appending "" turns the number into text. Passing an int directly to setText would be
        // taken as a resource id.
        tvScans.setText(data.getCount() + "");
        TextView tvChecked = (TextView) rootView.findViewById(R.id.appNum);
        tvChecked.setText(data.getAppCount() + "");
        TextView tvFound = (TextView) rootView.findViewById(R.id.dealNum);
        tvFound.setText(data.getDealCount() + "");

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportDealResult(LibConstants.AnalyseDealResultEnum.SUMMARISE);


            }
        });
    }

    @Override
    protected void createView(ViewGroup parent) {

        rootView = inflater.inflate(R.layout.item_card_times, parent, false);
    }
}
