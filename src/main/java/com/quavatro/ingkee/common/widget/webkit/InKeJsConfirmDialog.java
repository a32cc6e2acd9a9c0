/*
 * Shows a two-button dialog that reports cancel, confirm and dismissal to one optional listener of
 * its own. The constructor registers the dialog as its own dismiss listener, and onClick
 * dispatches by view id.
 */
package com.quavatro.ingkee.common.widget.webkit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.galleza.windmoon.TraceLog;
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.ingkee.common.R;

public class InKeJsConfirmDialog extends InkeDialogTwoButton implements
        DialogInterface.OnDismissListener {

    public InKeJsConfirmDialog(Context context) {
        super(context);
        TraceLog.enter(238);
        setOnDismissListener(this);
        TraceLog.exit(238);
    }

    /**
     * This stays null until setmOnClickListener is called, and every callback checks it, so an
     * unset listener silences all three reports.
     */
    protected OnDialogButtonClickListener listener;

    public void setmOnClickListener(OnDialogButtonClickListener OnDialogButtonClickListener) {
        listener = OnDialogButtonClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        TraceLog.enter(240);
        if (listener != null) {
            listener.onDismissed(this);
        }
        TraceLog.exit(240);
    }

    /**
     * onDismissed comes from the dismiss listener, while onConfirm and onCancel come from onClick.
     * Each callback receives this dialog.
     */
    public interface OnDialogButtonClickListener {
        void onDismissed(InkeDialogTwoButton dialog);

        void onConfirm(InkeDialogTwoButton dialog);

        void onCancel(InkeDialogTwoButton dialog);
    }

    @Override
    public void onClick(View v) {
        TraceLog.enter(241);
        // Only the btn_cancel and btn_confirm ids are handled; other views do nothing. Neither
        // branch dismisses the dialog here, so onDismissed fires only once something else
        // dismisses it.
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancel(this);
            }
        } else if (id == R.id.btn_confirm) {
            if (listener != null) {
                listener.onConfirm(this);
            }
        }
        TraceLog.exit(241);
    }


}
