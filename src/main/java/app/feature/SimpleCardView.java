/*
 * Generic card that fills an icon and a title from SimpleCardData. Either one is skipped when the
 * layout lacks the view or the data value is null.
 */
package app.feature;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.armor.R;
import com.smart.armor.view.card.model.SimpleCardData;

/**
 * 文字+图标
 */
public class SimpleCardView extends BaseCardView<SimpleCardData> {

    public SimpleCardView(Context context, SimpleCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onAction() {

    }

    @Override
    public void bindView() {
        ImageView icon = (ImageView) rootView.findViewById(R.id.iv_icon);
        if (icon != null && data.icon != null) {
            icon.setImageDrawable(data.icon);
        }
        // This id comes from the com.common.lib R class rather than the app's own, so card_simple
        // must use that library id.
        TextView title = (TextView) rootView.findViewById(com.common.lib.R.id.tv_title);
        if (title != null && data.title != null) {

            title.setText(data.title);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (data.getCardType()) {
                }
            }
        });
    }

    @Override
    protected void createView(ViewGroup parent) {

        // bindView looks up views inside rootView, so rootView must be set here first.
        rootView = inflater.inflate(R.layout.card_simple, parent, false);

    }
}
