/*
 * Shows one app icon per row in a RecyclerView; each string in the list is passed with the context
 * to IconUtil.getIcon when its row is bound.
 */
package com.smart.armor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.smart.armor.R;

import java.util.ArrayList;
import java.util.List;

import app.feature.IconUtil;

public class BatteryScanAdapter extends RecyclerView.Adapter {
    private Context context = null;
    private List<String> dataList = new ArrayList<>();
    private final LayoutInflater mInflater;
    private View itemView;

    /**
     * The list is kept by reference, not copied, so changes made by the caller appear once they
     * notify the adapter; a null list fails in getItemCount.
     */
    public BatteryScanAdapter(Context context, List<String> data) {
        this.dataList = data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This field only holds the most recently inflated row; each holder keeps its own
        // reference.
        itemView = mInflater.inflate(R.layout.item_battery_scan, parent, false);
        return new BatteryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The check always passes here, since onCreateViewHolder only builds BatteryViewHolder.
        if (holder instanceof BatteryViewHolder) {
            String apkPath = dataList.get(position);
            ((BatteryViewHolder) holder).appIcon.setImageDrawable(IconUtil.getIcon(context, apkPath));
        }
    }


    class BatteryViewHolder extends RecyclerView.ViewHolder {
        private ImageView appIcon;

        public BatteryViewHolder(View itemView) {
            super(itemView);
            appIcon = (ImageView) itemView.findViewById(R.id.item_battery_img);
        }
    }

}
