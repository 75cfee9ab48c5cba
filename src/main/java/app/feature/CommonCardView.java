package app.feature;

import android.content.Context;
import android.view.ViewGroup;

import com.smart.armor.view.card.model.CommonCardData;

/**
 * Result-page card of the common kind.
 */
public class CommonCardView extends BaseCardView<CommonCardData> {

    public CommonCardView(Context context, CommonCardData data) {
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
