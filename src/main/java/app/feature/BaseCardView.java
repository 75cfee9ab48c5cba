package app.feature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.smart.armor.view.card.model.BaseCardData;

/**
 * Base of the result-page card views: a card inflates rootView from its data in
 * createView(ViewGroup), then fills it and sets its listeners in bindView.
 */
public abstract class BaseCardView<T extends BaseCardData> implements CardHolder {
    protected Context context;
    protected T data;
    protected LayoutInflater inflater;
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
        createView((ViewGroup) parent);
        onInit();
        return rootView;
    }
}
