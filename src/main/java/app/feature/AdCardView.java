/*
 * Result-page card that puts a text label above a frame into which the card data's ad binds its
 * views. createView builds both views in code, and bindView refills them each time the card is
 * shown.
 */
package app.feature;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Result-page card showing an ad with its label.
 */
public class AdCardView extends BaseCardView<AdCardData> {
    private TextView label;
    private FrameLayout container;

    public AdCardView(Context context, AdCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    /**
     * Taps on the ad go to the ad itself.
     */
    @Override
    protected void onAction() {
    }

    /**
     * The ad binds its own views into the container; a card without an ad shows only the label.
     */
    @Override
    public void bindView() {
        label.setText(data.getLabel());
        // The container is emptied first so that a reused card does not keep the previous ad's
        // views beside the new ones.
        container.removeAllViews();
        if (data.getAd() != null) {
            data.getAd().bindAdView(null, container);
        }
    }

    @Override
    protected void createView(ViewGroup parent) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView layout params, full width and wrapped height, let the card be a list item
        // directly.
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        label = new TextView(context);
        container = new FrameLayout(context);
        card.addView(label);
        card.addView(container);
        rootView = card;
    }
}
