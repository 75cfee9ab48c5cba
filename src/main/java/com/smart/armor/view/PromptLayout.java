/*
 * Builds a horizontal bar in code: a white message that takes the spare width and a padded close
 * text at the end. A tap on the bar reaches onActionClick and a tap on the close text reaches
 * onButtonClick, both through one callback set later. setSecurityLevel only changes the background
 * colour.
 */
package com.smart.armor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.armor.R;
import com.smart.armor.entity.info.VirusEntity;

/**
 * The home screen's prompt, coloured by the security level: a message, whose tap is the action,
 * and a close button.
 */
public class PromptLayout extends LinearLayout {
    /**
     * Read at tap time; while null, taps do nothing.
     */
    private IPromptCallBack iPromptCallBack;

    /**
     * The prompt's two answers: its action, or closing it.
     */
    public interface IPromptCallBack {
        void onActionClick();

        void onButtonClick();
    }

    public PromptLayout(Context context) {
        this(context, null);
    }

    public PromptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels; at density 2 it is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // Only left padding; the close text's own padding keeps the right edge.
        setPadding(padding, 0, 0, 0);
        TextView message = new TextView(context);
        message.setText(R.string.prompt_message);
        message.setTextColor(Color.WHITE);
        // Width 0 with weight 1 gives the message all the width the close text leaves.
        addView(message, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText(R.string.prompt_close);
        close.setTextColor(Color.WHITE);
        close.setPadding(padding, padding, padding, padding);
        // The close text handles its own taps, so touching it never also fires the bar's action.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iPromptCallBack != null) {
                    iPromptCallBack.onButtonClick();
                }
            }
        });
        addView(close);
        // Set on the layout itself, so taps on the message, which has no listener, fall through to
        // this one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iPromptCallBack != null) {
                    iPromptCallBack.onActionClick();
                }
            }
        });
    }

    public void setIPromptCallBack(IPromptCallBack iPromptCallBack) {
        this.iPromptCallBack = iPromptCallBack;
    }

    /**
     * Red for DANGER, yellow for RISK, blue for the others.
     */
    public void setSecurityLevel(VirusEntity.SecurityLevel level) {
        // A null level falls to blue.
        if (level == VirusEntity.SecurityLevel.DANGER) {
            setBackgroundResource(R.color.red_main);
        } else if (level == VirusEntity.SecurityLevel.RISK) {
            setBackgroundResource(R.color.yellow_main);
        } else {
            setBackgroundResource(R.color.blue_main);
        }
    }
}
