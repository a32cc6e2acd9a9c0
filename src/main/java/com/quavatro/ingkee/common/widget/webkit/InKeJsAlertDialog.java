/*
 * Shows a one-button dialog that registers itself as its own dismiss listener. Because of that,
 * any dismissal, not only the button, calls the inherited confirmListener's onConfirm when one is
 * set.
 */
package com.quavatro.ingkee.common.widget.webkit;

import android.content.Context;
import android.content.DialogInterface;

import com.galleza.windmoon.TraceLog;
import com.quavatro.ingkee.base.ui.dialog.InkeDialogOneButton;

public class InKeJsAlertDialog extends InkeDialogOneButton implements DialogInterface.OnDismissListener {

    public InKeJsAlertDialog(Context context) {
        super(context);
        TraceLog.enter(227);
        setOnDismissListener(this);
        TraceLog.exit(227);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        TraceLog.enter(229);
        if (dialogInterface != null && confirmListener != null) {
            confirmListener.onConfirm(this);
        }
        TraceLog.exit(229);
    }
}
