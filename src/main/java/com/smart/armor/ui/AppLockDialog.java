/*
 * Modal dialog that offers to lock an app; both buttons and the back key report the choice to an
 * OnOpenListener and then dismiss the dialog.
 */
package com.smart.armor.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.smart.armor.R;

public class AppLockDialog extends Dialog {

    private OnOpenListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_applock);
        bindButtons();
        // Outside taps cannot close it, so it ends only through paths that notify the listener.
        setCanceledOnTouchOutside(false);
    }

    public interface OnOpenListener {
        void onOpen();

        void onCancel();
    }

    private void bindButtons() {
        ((Button) (findViewById(R.id.btn_lock_now)))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // listener must be non-null; onOpen runs before the dialog is dismissed.
                        listener.onOpen();
                        dismiss();
                    }
                });
        findViewById(R.id.rl_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCancel();
                        dismiss();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back counts as a cancel, and the key event still passes to super afterwards.
            listener.onCancel();
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Protected, so only this package or subclasses can create it; the listener stored here serves
     * all three exit paths.
     */
    protected AppLockDialog(Context context, OnOpenListener listener) {
        super(context);
        this.listener = listener;
    }
}
