/*
 * A two-button confirm and cancel dialog built on the general dialog layout. The constructor binds
 * the title, content and both buttons and registers this dialog as their click handler; onClick
 * then reports which button was pressed to the single OnBtnClickListener. Unlike the one-button
 * variant, neither button dismisses the dialog here, so the listener decides whether to close it.
 * Setters change texts and colours, and setContent hands back the content view for further
 * styling. initDialog centres a content-sized window and makes the back key dismiss it unless
 * setBackDismissBlocked(true) was called.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.app.Activity;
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
 * 两按钮弹子对话框
 */
public class InkeDialogTwoButton extends CommonDialog {

    public interface OnBtnClickListener {
        void onConfirm(InkeDialogTwoButton dialog);
        void onCancel(InkeDialogTwoButton dialog);
    }

    protected TextView titleView;
    /**
     * Public, unlike the other views, so callers can style the message directly; setContent
     * returns this same view.
     */
    public TextView contentView;
    protected Button cancelButton;
    protected Button confirmButton;
    protected OnBtnClickListener btnClickListener;
    protected boolean backDismissBlocked = false;

    public InkeDialogTwoButton(Context context) {
        super(context);
        RecordMethodTrack.onMethodEnter(87305);
        setContentView(R.layout.dialog);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.txt_content);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        RecordMethodTrack.onMethodExit(87305);
    }

    /**
     * Takes effect on the next back press, because the key handler reads the field each time it
     * runs.
     */
    public void setBackDismissBlocked(boolean blocked) {
        backDismissBlocked = blocked;
    }

    @Override
    protected void initDialog(Context context) {
        RecordMethodTrack.onMethodEnter(87306);
        // Outside touches close the dialog regardless of backDismissBlocked, which guards only the
        // back key.
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);

        // Re-applying the edited attributes makes the content size, zero y offset and centre
        // gravity take effect.
        getWindow().setAttributes(getWindow().getAttributes());
        // Only an Activity context is recorded as owner; any other context leaves the owner unset.
        if (context instanceof Activity)
            setOwnerActivity((Activity) context);
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                RecordMethodTrack.onMethodEnter(86568);
                // The repeat-count check ignores auto-repeated events from a held key, and
                // isShowing keeps a hidden dialog from being dismissed; the handler returns false
                // either way, so the event is not marked consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0 && isShowing()) {
                    if (!backDismissBlocked) {
                        dialog.dismiss();
                    }
                }
                RecordMethodTrack.onMethodExit(86568);
                return false;
            }
        });
        RecordMethodTrack.onMethodExit(87306);
    }

    /**
     * Equivalent to calling the constructor, offered as a static factory.
     */
    public static InkeDialogTwoButton create(Context context) {
        RecordMethodTrack.onMethodEnter(87307);
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        RecordMethodTrack.onMethodExit(87307);
        return dialog;
    }

    public void hideTitle() {
        RecordMethodTrack.onMethodEnter(87308);
        titleView.setVisibility(View.GONE);
        RecordMethodTrack.onMethodExit(87308);
    }

    public void setTitle(String title) {
        RecordMethodTrack.onMethodEnter(87309);
        titleView.setText(title);
        RecordMethodTrack.onMethodExit(87309);
    }

    /**
     * Returns the content view so a caller can keep changing it, for example
     * setContent(msg).setGravity(Gravity.START).
     */
    public TextView setContent(CharSequence text) {
        RecordMethodTrack.onMethodEnter(87310);
        contentView.setText(text);
        TextView view = contentView;
        RecordMethodTrack.onMethodExit(87310);
        return view;
    }

    public void setCancelTextColor(int color) {
        RecordMethodTrack.onMethodEnter(87311);
        cancelButton.setTextColor(color);
        RecordMethodTrack.onMethodExit(87311);
    }
    public void setCancelText(String cancel) {
        RecordMethodTrack.onMethodEnter(87312);
        cancelButton.setText(cancel);
        RecordMethodTrack.onMethodExit(87312);
    }

    public void setConfirmTextColor(int color) {
        RecordMethodTrack.onMethodEnter(87313);
        confirmButton.setTextColor(color);
        RecordMethodTrack.onMethodExit(87313);
    }

    public void setConfirmText(String confirm) {
        RecordMethodTrack.onMethodEnter(87314);
        confirmButton.setText(confirm);
        RecordMethodTrack.onMethodExit(87314);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        btnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        RecordMethodTrack.onMethodEnter(87315);
        int id = v.getId();
        // With no listener registered, both buttons do nothing and the dialog stays open.
        if (id == R.id.btn_cancel) {
            if (btnClickListener != null) {
                btnClickListener.onCancel(this);
            }

        } else if (id == R.id.btn_confirm) {
            if (btnClickListener != null) {
                btnClickListener.onConfirm(this);
            }
        }
        RecordMethodTrack.onMethodExit(87315);
    }
}
