package com.smart.armor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.smart.armor.R;
import com.smart.armor.entity.info.VirusEntity;

/**
 * The home screen's prompt, coloured by the security level. A tap on it is its action.
 */
public class PromptLayout extends LinearLayout {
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
        if (level == VirusEntity.SecurityLevel.DANGER) {
            setBackgroundResource(R.color.red_main);
        } else if (level == VirusEntity.SecurityLevel.RISK) {
            setBackgroundResource(R.color.yellow_main);
        } else {
            setBackgroundResource(R.color.blue_main);
        }
    }
}
