/*
 * Fills the general card layout with the data's icon, title and content and hides the layout's
 * action button; the card has no setup step and no action of its own.
 */
package app.feature;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.armor.R;
import com.smart.armor.view.card.model.CommonCardData;

/**
 * Result-page card with an icon, a title and a line of text (the general card without its button).
 */
public class CommonCardView extends BaseCardView<CommonCardData> {

    public CommonCardView(Context context, CommonCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
    }

    /**
     * Needs rootView from createView first; every bind looks the views up again with findViewById.
     */
    @Override
    public void bindView() {
        ((ImageView) rootView.findViewById(R.id.iv_icon)).setImageDrawable(data.icon);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(data.title);
        ((TextView) rootView.findViewById(R.id.tv_content)).setText(data.content);
        // The shared card_general layout carries a button; GONE removes it without leaving its
        // space.
        rootView.findViewById(R.id.btn_action).setVisibility(View.GONE);
    }

    @Override
    protected void createView(ViewGroup parent) {
        // Inflated against the parent for its layout parameters but not attached (false); the list
        // attaches it.
        rootView = inflater.inflate(R.layout.card_general, parent, false);
    }
}
