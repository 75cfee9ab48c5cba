/*
 * Battery result card that inflates card_figure and copies the data's title, subtitle and detail
 * into its three text views. The tap action and onInit do nothing.
 */
package app.feature;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.armor.R;

/**
 * Result-page card with the battery state: title (the charge, shown big), subtitle and detail.
 */
public class BatteryCardView extends BaseCardView<BatteryCardData> {

    public BatteryCardView(Context context, BatteryCardData data) {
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
        ((TextView) rootView.findViewById(R.id.tv_figure)).setText(data.getTitle());
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(data.getSubtitle());
        ((TextView) rootView.findViewById(R.id.tv_content)).setText(data.getDetail());
    }

    @Override
    protected void createView(ViewGroup parent) {
        // Inflated with the parent for layout params but not attached, since the list attaches
        // item views itself. The layout must contain tv_figure, tv_title and tv_content.
        rootView = inflater.inflate(R.layout.card_figure, parent, false);
    }
}
