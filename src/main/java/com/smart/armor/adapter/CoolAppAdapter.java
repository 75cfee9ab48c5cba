/*
 * Lists apps with a tick box per row for selection. Selection state lives in each
 * ProcessInfoWrapper's selected flag, so a tap toggles the flag and redraws the tick, and
 * rebinding a recycled row restores the tick from the flag. Items are only appended through
 * addAppItems, and the count carries one extra blank row past the data.
 */
package com.smart.armor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.armor.R;
import com.smart.armor.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

import app.feature.ProcessInfo;

public class CoolAppAdapter extends RecyclerView.Adapter<CoolAppAdapter.CoolingAppViewHolder>{

    private Context mContext;
    /**
     * Stays null until the first addAppItems call, so getItemCount reports 0 and onBindViewHolder
     * is never reached with a null list.
     */
    private List<AppEntity.ProcessInfoWrapper> mUsingCpuProcesses;

    public CoolAppAdapter(Context context){
        mContext = context;
    }

    /**
     * Appends rather than replaces, so repeated calls with the same apps add duplicates; the
     * adapter is not notified here, so the caller must call a notify method.
     */
    public void addAppItems(List<AppEntity.ProcessInfoWrapper> apps){
        if(mUsingCpuProcesses == null) {
            mUsingCpuProcesses = new ArrayList<>();
        }
        mUsingCpuProcesses.addAll(apps);
    }

    @Override
    public CoolingAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.cooling_app_item,parent,false);
        return new CoolingAppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CoolingAppViewHolder holder, int position) {

        // The count includes one extra trailing position past the data. Its views are hidden,
        // leaving a blank row that a tap does not select.
        if(position >= mUsingCpuProcesses.size()){
            holder.itemView.setOnClickListener(null);
            holder.appIcon.setVisibility(View.INVISIBLE);
            holder.appName.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.INVISIBLE);
        }else {
            // Views are made visible again because a holder last used for the blank row may be
            // recycled for a data row.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.appIcon.setVisibility(View.VISIBLE);
            holder.appName.setVisibility(View.VISIBLE);

            final AppEntity.ProcessInfoWrapper wrapper = mUsingCpuProcesses.get(position);
            final ProcessInfo processInfo = wrapper.processInfo;

            holder.appIcon.setImageDrawable(wrapper.appIcon);
            holder.appName.setText(processInfo.getAppName());
            // The tick drawable is set from the flag on every bind, so a recycled holder never
            // shows another app's state.
            if(wrapper.selected){
                holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
            }else{
                holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
            }

            // The check box, name, icon and whole row each toggle the same wrapper with the same
            // redraw. Listeners are reattached on each bind so they point at this position's
            // wrapper, not one from an earlier bind of the holder.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrapper.selected = !wrapper.selected;
                    if(wrapper.selected){
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
                    }else{
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
                    }
                }
            });

            holder.appName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrapper.selected = !wrapper.selected;
                    if(wrapper.selected){
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
                    }else{
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
                    }
                }
            });

            holder.appIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrapper.selected = !wrapper.selected;
                    if(wrapper.selected){
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
                    }else{
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrapper.selected = !wrapper.selected;
                    if(wrapper.selected){
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
                    }else{
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Example: three apps give a count of 4, and position 3 is bound as the blank row.
        return mUsingCpuProcesses == null ? 0 : mUsingCpuProcesses.size()+1;
    }

    static class CoolingAppViewHolder extends RecyclerView.ViewHolder{

        ImageView appIcon;
        TextView appName;
        ImageView checkBox;

        public CoolingAppViewHolder(View itemView) {
            super(itemView);
            appIcon = (ImageView) itemView.findViewById(R.id.cooling_app_icon);
            appName = (TextView) itemView.findViewById(R.id.cooling_app_name);
            checkBox = (ImageView) itemView.findViewById(R.id.img_check);
        }
    }
}
