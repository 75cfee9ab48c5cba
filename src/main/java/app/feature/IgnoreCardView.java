/*
 * Shows a figure card with the ignored-finding count, title and subtitle from IgnoreCardData. Its
 * action reopens ScanResultActivity for one scan kind.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.armor.R;
import com.smart.armor.activity.ScanResultActivity;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.AppEntity;

/**
 * Result-page card with the count of findings the user left as they were; a tap lists them again
 * on the findings page of the scan whose ProcessType ordinal is the data's extra.
 */
public class IgnoreCardView extends BaseCardView<IgnoreCardData> {

    public IgnoreCardView(Context context, IgnoreCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
        Intent intent = new Intent(context, ScanResultActivity.class);
        // getExtra is used as a ProcessType ordinal: 0 passes the first constant, and a value at
        // or past the number of constants throws ArrayIndexOutOfBoundsException.
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.values()[data.getExtra()]);
        context.startActivity(intent);
    }

    /**
     * The count is turned into a String first, because TextView.setText with an int looks the
     * number up as a string resource id.
     */
    @Override
    public void bindView() {
        ((TextView) rootView.findViewById(R.id.tv_figure)).setText(String.valueOf(data.getCount()));
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(data.getTitle());
        ((TextView) rootView.findViewById(R.id.tv_content)).setText(data.getSubtitle());
        actOnClick(rootView);
    }

    @Override
    protected void createView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.card_figure, parent, false);
    }
}
