/*
 * Share card view. createView inflates item_card_share and writes the virus, private and junk
 * totals right away. bindView only wires the OK button. That button reports a share stat and
 * starts sharing a named image, with a localized title as the last argument.
 */
package app.feature;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.armor.R;

import mobi.norlevio.browserlibrary.LibConstants;

public class ShareCardView extends BaseCardView<ShareCardData> {
    public ShareCardView(Context context, ShareCardData shareCardData) {
        super(context, shareCardData);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onAction() {

    }

    @Override
    public void bindView() {
        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportDealResult(LibConstants.AnalyseDealResultEnum.SHARE);

                // The image path is looked up by file name through the resource manager. The
                // "message", "title" and "subject" literals are passed exactly as written.
                AssetCopier.share(context, AppManager.getInstance().getResourceManager().getSharePath
                        ("share_app.png"), "message", "title", "subject",
                        context.getString(R.string.share_title));
                onAction();
            }
        });
    }

    @Override
    protected void createView(ViewGroup parent) {
        // The totals are filled here rather than in bindView. The junk figure is the formatted
        // number followed directly by its unit, with no space between them.
        rootView = inflater.inflate(R.layout.item_card_share, parent, false);
        ((TextView) rootView.findViewById(R.id.tv_virus)).setText(data.getVirusCount() + "");
        ((TextView) rootView.findViewById(R.id.tv_private)).setText(data.getPrivateCount() + "");
        ((TextView) rootView.findViewById(R.id.tv_junk)).setText("" + AssetCopier.formatSize(data.getJunkSize()) + AssetCopier.formatSizeUnit(data.getJunkSize()));
    }
}
