/*
 * Hosts other result cards in a horizontal RecyclerView that snaps one page at a time. createView
 * builds the pager, and bindView gives it a ProcessResultAdapter over the data's cards.
 */
package app.feature;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.smart.armor.adapter.ProcessResultAdapter;

/**
 * Result-page card that pages sideways through several cards, one page per card.
 */
public class PagerCardView extends BaseCardView<PagerCardData> {

    public PagerCardView(Context context, PagerCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
    }

    /**
     * rootView must already be the RecyclerView from createView, or the cast fails; each bind
     * makes a new adapter.
     */
    @Override
    public void bindView() {
        ((RecyclerView) rootView).setAdapter(new ProcessResultAdapter(context, data.getCards()));
    }

    @Override
    protected void createView(ViewGroup parent) {
        RecyclerView pager = new RecyclerView(context);
        pager.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        pager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Kept from focus, so the page's list does not scroll down to this card when it opens.
        pager.setFocusableInTouchMode(false);
        // PagerSnapHelper stops each fling on a single page instead of letting the row scroll
        // freely.
        new PagerSnapHelper().attachToRecyclerView(pager);
        rootView = pager;
    }
}
