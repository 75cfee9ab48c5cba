/*
 * Result-page card showing a title and, in the grid layout's item container, one item per
 * SimpleCardData; it has no tap action.
 */
package com.smart.armor.view.card;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.armor.R;
import com.smart.armor.view.card.model.SimpleCardData;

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
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(data.title);
        ViewGroup rows = (ViewGroup) rootView.findViewById(R.id.ll_items);
        // Cleared first, so binding the same card again does not add the items twice.
        rows.removeAllViews();
        for (SimpleCardData item : data.items) {
            // Items are added in list order; an empty list leaves just the title.
            addItem(rows, item.icon, item.title);
        }
    }

    @Override
    protected void createView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.card_grid, parent, false);
    }
}
