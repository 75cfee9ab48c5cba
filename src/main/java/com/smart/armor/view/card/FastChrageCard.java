package com.smart.armor.view.card;

import android.content.Context;
import android.view.ViewGroup;

import app.feature.BaseCardView;
import app.feature.FastChargerCardData;

/**
 * Card offering the fast charger; its button goes to the page's callback.
 */
public class FastChrageCard extends BaseCardView<FastChargerCardData> {

    /**
     * Told when the user taps the card's button.
     */
    public interface CardCallback {
        void onFastChargeClick();
    }

    private final CardCallback callback;

    /**
     * callback may be null; the button then does nothing.
     */
    public FastChrageCard(Context context, FastChargerCardData data, CardCallback callback) {
        super(context, data);
        this.callback = callback;
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
        if (callback != null) {
            callback.onFastChargeClick();
        }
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
