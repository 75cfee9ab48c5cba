/*
 * Builds the result page's tools card and starts the chosen tool. bindView fills one row per
 * FunctionCardBean of the card's data. Each row's tap passes the bean's type to the static
 * openTool, which picks a screen by that type's index in a class array. Only the home screen gets
 * a rescan extra.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.armor.MyApp;
import com.smart.armor.R;
import com.smart.armor.activity.BatteryScanActivity;
import com.smart.armor.activity.CleanActivity;
import com.smart.armor.activity.CpuCoolActivity;
import com.smart.armor.activity.DeepScannerActivity;
import com.smart.armor.activity.PhoneBoostActivity;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.FunctionCardBean;

/**
 * Result-page card offering three of the app's other tools, each leading to its screen.
 */
public class FunctionCardView extends BaseCardView<FunctionCardData> {
    /**
     * openTool's code of the deep scan; 0 to 4 are FunctionCardBean's types.
     */
    public static final int TOOL_DEEP_SCAN = 5;

    public FunctionCardView(Context context, FunctionCardData data) {
        super(context, data);
    }

    /**
     * Opens a tool: 0 the home screen running a new scan, 1 junk clean, 2 phone boost, 3 battery
     * saver, 4 CPU cooler, TOOL_DEEP_SCAN the deep scan.
     */
    public static void openTool(Context context, int type) {
        // The array index is the tool code, so this order must match FunctionCardBean's types and
        // TOOL_DEEP_SCAN; a type outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        Class<?>[] tools = {MyApp.getInstance().getMainActivityClass(), CleanActivity.class,
                PhoneBoostActivity.class, BatteryScanActivity.class, CpuCoolActivity.class,
                DeepScannerActivity.class};
        Intent intent = new Intent(context, tools[type]);
        // For the home screen, CLEAR_TOP closes the screens above an existing home screen in the
        // task, so it comes back on top with the rescan extra instead of stacking a second copy.
        if (type == 0) {
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, Constant.IntentAction.INTNT_TYPE_RESCAN);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in is the caller's own screen.
        context.startActivity(intent);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
    }

    @Override
    public void bindView() {
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.result_more_tools);
        ViewGroup rows = (ViewGroup) rootView.findViewById(R.id.ll_items);
        // Cleared first, so binding again does not append a second set of rows.
        rows.removeAllViews();
        for (final FunctionCardBean bean : data.getFunctionCards()) {
            addItem(rows, context.getResources().getDrawable(bean.getIconRes()),
                    context.getString(bean.getTitleRes())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bean is final, so each listener keeps the type of its own row.
                    openTool(context, bean.getType());
                }
            });
        }
    }

    @Override
    protected void createView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.card_grid, parent, false);
    }
}
