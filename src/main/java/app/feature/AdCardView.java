package app.feature;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Result-page card showing an ad with its label.
 */
public class AdCardView extends BaseCardView<AdCardData> {

    public AdCardView(Context context, AdCardData data) {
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
