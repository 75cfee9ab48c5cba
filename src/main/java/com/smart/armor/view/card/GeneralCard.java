/*
 * Result-page card driven entirely by GeneralCardData. bindView copies the icon, title, content
 * and button text into the general layout, and onAction hands the same data object back to the
 * page's callback.
 */
package com.smart.armor.view.card;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.armor.R;

import com.smart.armor.view.card.model.GeneralCardData;

import app.feature.BaseCardView;

/**
 * Card with an icon, a title, a line of text and a button; the button goes to the page's callback.
 */
public class GeneralCard extends BaseCardView<GeneralCardData> {

    /**
     * Told when the user taps the card's button.
     */
    public interface CardCallback {
        void onGeneralCardClick(GeneralCardData data);
    }

    /**
     * Fixed at construction.
     */
    private final CardCallback callback;

    /**
     * callback may be null; the button then does nothing.
     */
    public GeneralCard(Context context, GeneralCardData data, CardCallback callback) {
        super(context, data);
        this.callback = callback;
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
        if (callback != null) {
            // The data goes back with the tap, so one callback serving many cards can tell them
            // apart, for example by the type field.
            callback.onGeneralCardClick(data);
        }
    }

    @Override
    public void bindView() {
        ((ImageView) rootView.findViewById(R.id.iv_icon)).setImageDrawable(data.icon);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(data.title);
        ((TextView) rootView.findViewById(R.id.tv_content)).setText(data.content);
        TextView button = (TextView) rootView.findViewById(R.id.btn_action);
        button.setText(data.buttonText);
        actOnClick(button);
    }

    @Override
    protected void createView(ViewGroup parent) {
        // Inflated unattached; bindView finds the icon, title, content and button views in it.
        rootView = inflater.inflate(R.layout.card_general, parent, false);
    }
}
