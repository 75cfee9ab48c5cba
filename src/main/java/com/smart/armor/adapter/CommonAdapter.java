/*
 * Generic RecyclerView adapter: subclasses give a layout id per view type and fill each row in
 * convert, while the shared ViewHolder caches child views by id so repeated lookups skip
 * findViewById. Binding passes the item at each position straight to convert.
 */
package com.smart.armor.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonAdapter.ViewHolder> {

    private List<T> mDatas;

    /**
     * The list is held by reference; callers that change it must notify the adapter themselves.
     */
    public CommonAdapter(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    public abstract int getLayoutId(int viewType);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.get(parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View mConvertView;
        /**
         * Maps a view id to the child found under mConvertView, filled lazily by getView.
         */
        private SparseArray<View> mViews;

        public ViewHolder(View itemView) {
            super(itemView);
            mConvertView = itemView;
            mViews = new SparseArray<>();
        }

        public static ViewHolder get(ViewGroup parent, int layoutId) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * The cast is unchecked: the caller's target type must match the real view, or a
         * ClassCastException occurs at the assignment. A null from findViewById is stored but
         * looked up again next time, since the cache check treats null as absent.
         */
        public <T extends View> T getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (T) view;
        }

        public void setText(int viewId, String text) {
            TextView view = getView(viewId);
            view.setText(text);
        }

		public void setImage(int viewId, int resId) {
			ImageView view = getView(viewId);
			view.setImageResource(resId);
		}

        /**
         * gone picks the hidden state: false gives INVISIBLE, which keeps the layout space, and
         * true gives GONE, which releases it.
         */
        public void setVisible(int viewId, boolean isVisible, boolean gone) {
            View view = getView(viewId);
            if (!gone) {
                view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            } else {
                view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
