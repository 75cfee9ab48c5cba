/*
 * Adapter that reports no items, so RecyclerView never asks it to create or bind a row; creation
 * returns null and binding does nothing.
 */
package com.smart.armor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ResultSafetyAdapter extends RecyclerView.Adapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A zero count is what keeps the null from onCreateViewHolder from ever reaching
        // RecyclerView.
        return 0;
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {
        private ImageView appIcon;

        public ResultViewHolder(View itemView) {
            super(itemView);
        }
    }
}
