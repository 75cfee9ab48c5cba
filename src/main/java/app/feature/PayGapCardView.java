/*
 * View for a TimeGapCardData. createView inflates car_pay_gap into rootView. bindView then fills
 * the time text and picks one of two dot images based on the data's time-zone colour.
 */
package app.feature;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.armor.R;
import com.smart.armor.view.card.model.BaseCardData;

public class PayGapCardView extends BaseCardView<TimeGapCardData> {
    public PayGapCardView(Context context, TimeGapCardData timeGapCardData) {
        super(context, timeGapCardData);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onAction() {

    }

    @Override
    public void bindView() {
        TextView title = (TextView) rootView.findViewById(R.id.tv_time);
        // The text stays as the layout had it when tv_time is missing or data.text is null.
        if (title != null && data.text != null) {

            title.setText(data.text);
        }
        ImageView img = (ImageView) rootView.findViewById(R.id.iv_time);
        // Any timeZoneType other than BLUE, including null, gets the kp_dian1 image.
        if (data.timeZoneType == BaseCardData.CardTimeZoneType.BLUE) {
            img.setImageResource(R.drawable.kp_dian2);
        } else {
            img.setImageResource(R.drawable.kp_dian1);
        }
    }

    @Override
    protected void createView(ViewGroup parent) {
        // bindView looks up its views inside rootView, so this must run before bindView.
        rootView = inflater.inflate(R.layout.car_pay_gap, parent, false);
    }
}
