package app.feature;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Result-page card with the battery state: title, subtitle and detail.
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
        throw new UnsupportedOperationException("FILL");
    }

    @Override
    public void bindView() {
        throw new UnsupportedOperationException("FILL");
    }

    @Override
    protected void createView(ViewGroup parent) {
        throw new UnsupportedOperationException("FILL");
    }
}
