/*
 * Two-button dialog with a checkbox. The constructor inflates the layout, finds the views and
 * routes both buttons to onClick, which dispatches by view id to ButtonClickListener. Confirm also
 * passes the checkbox state. Neither button closes the dialog here, so the listener has to dismiss
 * it.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.base.ui.R;

public class InkeCheckBoxTwoBtnDialog extends CommonDialog {

    protected TextView titleView;
    protected TextView contentView;
    protected LinearLayout checkBoxLayout;
    protected CheckBox checkBox;
    protected TextView checkBoxLabel;
    protected Button cancelButton;
    protected Button confirmButton;
    protected ButtonClickListener clickListener;

    public InkeCheckBoxTwoBtnDialog(Context context) {
        super(context);
        MethodTracer.enter(87160);
        setContentView(R.layout.dialog_checkbox_twobutton);
        // This blocks default cancelling, but CommonDialog's back-key listener still dismisses the
        // dialog.
        this.setCancelable(false);
        titleView = this.findViewById(R.id.txt_title);
        contentView = this.findViewById(R.id.txt_content);
        checkBoxLayout = this.findViewById(R.id.checkbox_layout);
        checkBox = this.findViewById(R.id.checkbox);
        checkBoxLabel = this.findViewById(R.id.tv_checkbox);
        cancelButton = this.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = this.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        MethodTracer.exit(87160);

    }

    public void setOnBtnClickListener(ButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        MethodTracer.enter(87169);
        // The views are told apart by id, because one handler serves both buttons. A missing
        // listener makes a click do nothing.
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            if (clickListener != null) {
                clickListener.onCancel(this);
            }
        } else if (id == R.id.btn_confirm) {
            if (clickListener != null) {
                clickListener.onConfirm(this, checkBox.isChecked());
            }
        }
        MethodTracer.exit(87169);
    }

    /**
     * Receives the dialog itself so the implementation can dismiss it. checked is the checkbox
     * state at the moment confirm was pressed.
     */
    public interface ButtonClickListener {
        void onCancel(InkeCheckBoxTwoBtnDialog dialog);

        void onConfirm(InkeCheckBoxTwoBtnDialog dialog, boolean checked);
    }

}
