// Stand-in for the alert-dialog base of Huawei's game buoy SDK (AbstractDialog; the SDK is not served
// here) under the name its first-commit install dialog extends: shows the subclass's AlertDialog
// over an activity and reports the positive button as "do work" and the negative one or a cancel as
// "cancel" to the callback, closing the dialog either way.
package com.galleza.windmoon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public abstract class AbstractAlertDialog {
    public interface Callback {
        void onDoWork(AbstractAlertDialog dialog);

        void onCancel(AbstractAlertDialog dialog);
    }

    private Activity activity;
    private AlertDialog dialog;
    private Callback callback;

    protected abstract AlertDialog onCreateDialog();

    public void show(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = onCreateDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                fireCancel();
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected Activity getActivity() {
        return activity;
    }

    protected int getDialogThemeId() {
        return AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
    }

    protected void fireDoWork() {
        dismiss();
        if (callback != null) {
            callback.onDoWork(this);
        }
    }

    protected void fireCancel() {
        dismiss();
        if (callback != null) {
            callback.onCancel(this);
        }
    }
}
