package app.feature;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.smart.armor.Iface.IDialogCallBack;

/**
 * Explains why the deep scan needs storage permission: the positive button leads on to the
 * permission (onPostive), the negative one gives up (onNegePostive).
 */
public class StoragePermissionDialog extends Dialog {
    private final IDialogCallBack callBack;

    public StoragePermissionDialog(Context context, IDialogCallBack callBack) {
        super(context);
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("FILL");
    }
}
