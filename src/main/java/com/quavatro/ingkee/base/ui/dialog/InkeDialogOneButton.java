/*
 * A single-button tip dialog. The constructor inflates the one-button layout, binds the title,
 * content, button and divider views, and sends button clicks to onClick. Callers set text through
 * setContent and setConfirmText, or hide the title together with its divider. initDialog sizes the
 * window to its content, centres it and installs a back-key handler that dismisses unless
 * backDismissBlocked is set. A confirm click goes to confirmListener when one is registered;
 * otherwise the dialog dismisses itself.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galleza.windmoon.RecordMethodTrack;
import com.quavatro.ingkee.base.ui.R;

/**
 * 单按钮弹子对话框
 */
public class InkeDialogOneButton extends CommonDialog implements
        View.OnClickListener {

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }

    protected TextView titleView;
    protected TextView contentView;
    protected Button confirmButton;
    protected View divider;
    public OnConfirmListener confirmListener;
    /**
     * Read only by the back-key handler; being protected, it is set from subclasses or the same
     * package.
     */
    protected boolean backDismissBlocked = false;

    public InkeDialogOneButton(Context context) {
        super(context);
        RecordMethodTrack.onMethodEnter(87725);
        // The lookups below depend on this layout, so it must be set before any findViewById call,
        // or the views come back null.
        setContentView(R.layout.dialog_tip_onebutton);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.txt_content);
        confirmButton = findViewById(R.id.btn_confirm);
        divider = findViewById(R.id.line_first);
        confirmButton.setOnClickListener(this);
        RecordMethodTrack.onMethodExit(87725);
    }

    @Override
    protected void initDialog(Context context) {
        RecordMethodTrack.onMethodEnter(87730);
        setCanceledOnTouchOutside(true);
        // The attributes object is edited in place and then passed back to setAttributes, which is
        // what makes the window apply the new size, offset and gravity.
        getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);

        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity)
            setOwnerActivity((Activity) context);
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                RecordMethodTrack.onMethodEnter(87215);
                // Only the first back event while showing counts, so a held key (repeat count
                // above zero) does not fire dismiss again; returning false leaves the event
                // unconsumed after the dismiss.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0 && isShowing()) {
                    if (!backDismissBlocked) {
                        dialog.dismiss();
                    }
                }
                RecordMethodTrack.onMethodExit(87215);
                return false;
            }
        });
        RecordMethodTrack.onMethodExit(87730);
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void hideTitle() {
        RecordMethodTrack.onMethodEnter(87735);
        titleView.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        RecordMethodTrack.onMethodExit(87735);
    }

    public void setContent(CharSequence text) {
        RecordMethodTrack.onMethodEnter(87737);
        contentView.setText(text);
        RecordMethodTrack.onMethodExit(87737);
    }

    public void setConfirmText(String confirm) {
        RecordMethodTrack.onMethodEnter(87739);
        confirmButton.setText(confirm);
        RecordMethodTrack.onMethodExit(87739);
    }

    @Override
    public void onClick(View v) {
        RecordMethodTrack.onMethodEnter(87743);
        int id = v.getId();

        if (id == R.id.btn_confirm) {
            // A registered listener takes over closing, so the dialog stays open until the
            // listener dismisses it.
            if (confirmListener != null) {
                confirmListener.onConfirm(InkeDialogOneButton.this);
            } else {
                dismiss();
            }

        }
        RecordMethodTrack.onMethodExit(87743);
    }
}
