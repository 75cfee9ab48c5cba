/*
 * Shows a scan summary with three rows: security problems, privacy records and junk size. Each row
 * switches between a count and a no-issue image, with a matching caption. createView inflates
 * item_card_state. bindView then looks up every view from rootView and fills each row from the
 * ScanSummaryCardData. Tapping the card only reports a phone-status stats event.
 */
package app.feature;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.armor.R;

import mobi.norlevio.browserlibrary.LibConstants;

public class PhoneStateCardView extends BaseCardView<ScanSummaryCardData> {


    public PhoneStateCardView(Context context, ScanSummaryCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onAction() {

    }

    /**
     * These view references are looked up again on every bindView call and stay null until the
     * first bind.
     */
    private TextView tvProblems;
    private TextView tvPrivate;
    private TextView tvMemory;
    private TextView tvUnit;
    private ImageView ivNoProblems;
    private ImageView ivNoPrivate;
    private ImageView ivNoJunk;
    private LinearLayout llMemory;
    private TextView tvProblemContent;
    private TextView tvPrivateContent;
    private TextView tvMemoryContent;

    @Override
    public void bindView() {


        tvProblems = (TextView) rootView.findViewById(R.id.tv_problems);
        tvPrivate = (TextView) rootView.findViewById(R.id.tv_private);
        tvMemory = (TextView) rootView.findViewById(R.id.tv_memory);
        tvUnit = (TextView) rootView.findViewById(R.id.tv_unit);
        ivNoProblems = (ImageView) rootView.findViewById(R.id.iv_no_problems);
        ivNoPrivate = (ImageView) rootView.findViewById(R.id.iv_no_private);
        ivNoJunk = (ImageView) rootView.findViewById(R.id.iv_no_junk);
        llMemory = (LinearLayout) rootView.findViewById(R.id.ll_memory);

        tvProblemContent = (TextView) rootView.findViewById(R.id.tv_problem_content);
        tvPrivateContent = (TextView) rootView.findViewById(R.id.tv_private_content);
        tvMemoryContent = (TextView) rootView.findViewById(R.id.tv_memory_content);

        // A count of zero or less shows the no-problem image and caption. In that case tvProblems
        // keeps whatever text the layout gave it.
        if (data.getProblemCount() > 0) {   // 安全问题
            // Appending "" turns the int into its decimal text. Passing the int directly to
            // setText would be read as a string resource id.
            tvProblems.setText(data.getProblemCount() + "");
            tvProblemContent.setText(context.getResources().getString(R.string.card_state_problem));
        } else {
            ivNoProblems.setImageResource(R.drawable.card_no_problem);
            tvProblemContent.setText(context.getResources().getString(R.string.card_state_no_problem));
        }
        // Same rule as the problem row: zero or less shows the no-records image and caption, and
        // tvPrivate is left untouched.
        if (data.getPrivateCount() > 0) {   //隐私相关
            tvPrivate.setText(data.getPrivateCount() + "");
            tvPrivateContent.setText(context.getResources().getString(R.string.card_state_records));

        } else {
            ivNoPrivate.setImageResource(R.drawable.card_no_problem);
            tvPrivateContent.setText(context.getResources().getString(R.string.card_state_no_records));
        }
        // A positive size shows the formatted number and unit inside llMemory and hides the image.
        // Otherwise llMemory is hidden and the image is shown. Both use INVISIBLE rather than
        // GONE, so the hidden part still takes up space.
        if (data.getMemorySize() > 0) {  //垃圾文件
            llMemory.setVisibility(View.VISIBLE);
            ivNoJunk.setVisibility(View.INVISIBLE);
            tvMemory.setText(AssetCopier.formatSize(data.getMemorySize()));
            tvUnit.setText(AssetCopier.formatSizeUnit(data.getMemorySize()));
            tvMemoryContent.setText(context.getResources().getString(R.string.card_state_meomry));

        } else {
            llMemory.setVisibility(View.INVISIBLE);
            ivNoJunk.setVisibility(View.VISIBLE);
            ivNoJunk.setImageResource(R.drawable.card_no_problem);
            tvMemoryContent.setText(context.getResources().getString(R.string.card_state_no_meomry));
        }

        // The click only reports the phone-status result; nothing else happens on tap.
        rootView.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                StatsReporter.reportDealResult(LibConstants.AnalyseDealResultEnum.PHONE_STATUE);


            }
        });


    }

    @Override
    protected void createView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.item_card_state, parent, false);
    }
}
