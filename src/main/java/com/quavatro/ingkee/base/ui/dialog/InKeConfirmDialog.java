/*
 * Single-button confirm dialog that shows a message, can be cancelled by back or an outside touch,
 * and on button press calls the confirm listener and then closes.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.base.ui.R;

public class InKeConfirmDialog extends CommonDialog implements View.OnClickListener {
    protected InkeDialogOneButton.OnConfirmListener confirmListener;
    private TextView messageView;
    private Button confirmButton;

    public InKeConfirmDialog(Context context) {
        super(context);
        MethodTracer.enter(87256);
        setContentView(R.layout.inke_confirm_dialog);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        messageView = this.findViewById(R.id.tv_content);
        confirmButton = this.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        MethodTracer.exit(87256);
    }

    public void setOnConfirmListener(InkeDialogOneButton.OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it still sees the dialog showing. Only the confirm
        // button is wired to this handler.
        MethodTracer.enter(87258);
        if (confirmListener != null) {
            confirmListener.onConfirm(this);
        }
        dismiss();
        MethodTracer.exit(87258);
    }

}
