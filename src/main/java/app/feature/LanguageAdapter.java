/*
 * Feeds a fixed array of language names to a list view. It reuses recycled rows and their cached
 * TextView instead of inflating and searching again.
 */
package app.feature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the language list, one language name each. Every row view carries its
 * LanguageViewHolder as its tag.
 */
public class LanguageAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final String[] names;

    public LanguageAdapter(Context context, String[] names) {
        this.inflater = LayoutInflater.from(context);
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the array order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LanguageViewHolder holder;
        // A new row is inflated only when the list has none to recycle; its holder is stored as
        // the tag for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            holder = new LanguageViewHolder();
            holder.tvName = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            // Recycled rows come from this method, which tags every row it inflates with a
            // LanguageViewHolder.
            holder = (LanguageViewHolder) convertView.getTag();
        }
        holder.tvName.setText(names[position]);
        return convertView;
    }

    public static class LanguageViewHolder {
        public TextView tvName;
    }
}
