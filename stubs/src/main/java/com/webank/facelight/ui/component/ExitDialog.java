// Stand-in for com.webank.facelight.ui.component.ExitDialog of the WeBank cloud face-verification SDK (not served here): the confirm-exit dialog.
package com.webank.facelight.ui.component;

import android.app.Dialog;
import android.content.Context;

public class ExitDialog extends Dialog {
    public ExitDialog(Context context) {
        super(context);
    }

    /**
     * Each text setter here ignores its text and only returns this, so nothing is shown; the SDK's
     * dialog displays the text it is given.
     */
    public ExitDialog setTitleText(String text) {
        return this;
    }

    public ExitDialog setContentText(String text) {
        return this;
    }

    public ExitDialog setMessageText(String text) {
        return this;
    }

    public ExitDialog setConfirmText(String text) {
        return this;
    }

    public ExitDialog setCancelText(String text) {
        return this;
    }

    public void setExitListener(ExitListener listener) {
    }

    public void setListener(ExitDialogListener listener) {
    }

    public interface ExitListener {
        void onConfirm();

        void onCancel();
    }

    public interface ExitDialogListener {
        void onConfirm();

        void onCancel();
    }
}
