package app.feature;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Result-page card offering the app's other tools, each leading to its screen.
 */
public class FunctionCardView extends BaseCardView<FunctionCardData> {

    public FunctionCardView(Context context, FunctionCardData data) {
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
