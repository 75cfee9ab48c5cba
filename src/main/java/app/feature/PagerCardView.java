package app.feature;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Result-page card that pages through several cards.
 */
public class PagerCardView extends BaseCardView<PagerCardData> {

    public PagerCardView(Context context, PagerCardData data) {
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
