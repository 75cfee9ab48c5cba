/*
 * Base for result-page cards, used through CardHolder. createView(ViewParent) calls the subclass's
 * createView(ViewGroup) to build rootView, then onInit. bindView fills the built view and may be
 * called again for the same card. Helpers wire taps to onAction and lay out icon items three to a
 * row.
 */
package app.feature;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.armor.view.card.model.BaseCardData;

/**
 * Base of the result-page card views: a card inflates rootView from its data in
 * createView(ViewGroup), then fills it and sets its listeners in bindView.
 */
public abstract class BaseCardView<T extends BaseCardData> implements CardHolder {
    /**
     * Set once in the constructor; the inflater is derived from this context.
     */
    protected Context context;
    protected T data;
    protected LayoutInflater inflater;
    /**
     * Null until createView(ViewGroup) runs, so bindView must not be called before createView.
     */
    protected View rootView;

    public BaseCardView(Context context, T data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Runs once, after createView.
     */
    protected abstract void onInit();

    /**
     * The card's action, run when the user acts on it.
     */
    protected abstract void onAction();

    @Override
    public abstract void bindView();

    /**
     * Must set rootView, inflated with parent but not attached to it.
     */
    protected abstract void createView(ViewGroup parent);

    @Override
    public View createView(ViewParent parent) {
        // The parent must be a ViewGroup, or the cast throws ClassCastException.
        createView((ViewGroup) parent);
        // onInit runs only after rootView exists, so it can look up child views.
        onInit();
        return rootView;
    }

    /**
     * Makes a tap on view run onAction.
     */
    protected void actOnClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }

    /**
     * Adds an icon-over-title item to rows, three to a row, and returns it.
     */
    protected TextView addItem(ViewGroup rows, Drawable icon, CharSequence title) {
        int count = rows.getChildCount();
        // Only the last row can still have room.
        ViewGroup row = count == 0 ? null : (ViewGroup) rows.getChildAt(count - 1);
        // Example: a fourth item finds the last row holding 3 and starts a new row.
        if (row == null || row.getChildCount() == 3) {
            row = new LinearLayout(context);
            rows.addView(row);
        }
        TextView item = new TextView(context);
        item.setGravity(Gravity.CENTER);
        // The padding is in pixels, not dp.
        item.setPadding(0, 8, 0, 8);
        item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        item.setText(title);
        // Zero width with weight 1 splits a row equally, so an item alone in a row takes the whole
        // width.
        row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return item;
    }
}
