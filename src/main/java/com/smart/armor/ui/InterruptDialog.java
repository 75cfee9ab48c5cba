/*
 * Alert dialog with a message and two buttons, continue and stop, that forward to whatever
 * listener setClickInterface installed last.
 */
package com.smart.armor.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.smart.armor.R;

/**
 * Asks whether a running scan goes on or stops.
 */
public class InterruptDialog extends AlertDialog {
    /**
     * Read at tap time, not at construction, so it may be set after the buttons are built; while
     * null, both buttons only close the dialog.
     */
    private InterruptClickInterface clickInterface;

    /**
     * The two answers: go on with the scan, or stop it.
     */
    public interface InterruptClickInterface {
        void onContinue();

        void cancel();
    }

    public InterruptDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.interrupt_message));
        // The positive button maps to onContinue; as with the negative one, the framework closes
        // the dialog after the handler runs.
        setButton(BUTTON_POSITIVE, context.getString(R.string.interrupt_continue),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (clickInterface != null) {
                            clickInterface.onContinue();
                        }
                    }
                });
        // The negative button maps to cancel. Closing with the back key calls neither method,
        // since no cancel listener is set here.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.interrupt_stop),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (clickInterface != null) {
                            clickInterface.cancel();
                        }
                    }
                });
    }

    /**
     * Replaces the earlier listener; returns this dialog so show() can follow.
     */
    public InterruptDialog setClickInterface(InterruptClickInterface clickInterface) {
        this.clickInterface = clickInterface;
        return this;
    }
}
