package com.smart.armor.view.card;

import android.content.Context;
import android.view.ViewGroup;

import com.smart.armor.view.card.model.SimpleGridCardData;

import app.feature.BaseCardView;

/**
 * Card with a title over a grid of icon-and-title items.
 */
public class SimpleGridCard extends BaseCardView<SimpleGridCardData> {

    public SimpleGridCard(Context context, SimpleGridCardData data) {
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
        throw new UnsupportedOperationException("FILL");
    }

    @Override
    protected void createView(ViewGroup parent) {
        throw new UnsupportedOperationException("FILL");
    }
}
