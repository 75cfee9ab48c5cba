package app.feature;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Result-page card with the count of ignored items.
 */
public class IgnoreCardView extends BaseCardView<IgnoreCardData> {

    public IgnoreCardView(Context context, IgnoreCardData data) {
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
