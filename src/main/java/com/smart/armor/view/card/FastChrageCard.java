/*
 * Result-page card for the fast charger. bindView puts a fixed icon, title, tip and button text
 * into the general card layout, and onAction forwards to the CardCallback given at construction,
 * so the page decides what a tap does.
 */
package com.smart.armor.view.card;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.armor.R;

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

    /**
     * Final and set once; the card never changes its listener.
     */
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
        ((ImageView) rootView.findViewById(R.id.iv_icon)).setImageResource(R.drawable.notification_battery);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.result_fast_charge);
        ((TextView) rootView.findViewById(R.id.tv_content)).setText(R.string.result_fast_charge_tip);
        // Same general layout and ids as the other general cards; only the resources differ.
        TextView button = (TextView) rootView.findViewById(R.id.btn_action);
        button.setText(R.string.result_fast_charge_button);
        actOnClick(button);
    }

    @Override
    protected void createView(ViewGroup parent) {
        // bindView reads its views from this rootView, so this must run first.
        rootView = inflater.inflate(R.layout.card_general, parent, false);
    }
}
