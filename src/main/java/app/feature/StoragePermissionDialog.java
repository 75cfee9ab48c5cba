/*
 * An AlertDialog whose two buttons only call the given callback; the dialog itself decides
 * nothing. The positive label is chosen once, at construction, from AppSettings: the allow text
 * while the remind flag is set, otherwise the settings text.
 */
package app.feature;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.smart.armor.Iface.IDialogCallBack;
import com.smart.armor.R;

/**
 * Explains why the deep scan needs storage permission: the positive button leads on to the
 * permission (onPositive: asks again, or opens the settings once the system no longer asks), the
 * negative one gives up (onNegative).
 */
public class StoragePermissionDialog extends AlertDialog {

    public StoragePermissionDialog(Context context, final IDialogCallBack callBack) {
        super(context);
        setMessage(context.getString(R.string.storage_permission_message));
        // The label reflects the flag when the dialog is built; a change while it is showing does
        // not update it.
        setButton(BUTTON_POSITIVE, context.getString(AppSettings.getInstance().isStoragePermissionNeedRemind()
                ? R.string.storage_permission_allow : R.string.storage_permission_settings),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons dismiss the dialog after this listener returns, so
                        // the callback need not close it.
                        callBack.onPositive();
                    }
                });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.storage_permission_exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onNegative();
                    }
                });
    }
}
