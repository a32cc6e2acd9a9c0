/*
 * An alert dialog with a title, scrolling content text, a close icon and two buttons, built on
 * CommonDialog. The constructor inflates the layout, binds the views and sends every click to this
 * dialog's onClick. onClick sends left and right clicks to an optional listener and dismisses the
 * dialog for the close icon. Any other click does nothing here.
 */
package com.quavatro.ingkee.common.widget.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.common.R;

public class InkeAlertDialog extends CommonDialog {

    /**
     * Neither callback dismisses the dialog; the listener gets the dialog so it can decide whether
     * to call dismiss.
     */
    public interface OnAlertButtonClickListener {

        void onLeftClick(InkeAlertDialog dialog);

        void onRightClick(InkeAlertDialog dialog);
    }

    /**
     * Assigned once in the constructor. They are protected so subclasses can set their text and
     * style.
     */
    protected TextView titleView;
    protected Button leftButton;
    protected Button rightButton;
    protected ImageView closeView;
    protected TextView contentView;
    protected OnAlertButtonClickListener buttonClickListener;

    public InkeAlertDialog(Context context) {
        super(context, R.style.InkeAlertDialog);
        MethodTrace.enter(101821);
        setContentView(R.layout.dialog_alert);

        titleView = findViewById(R.id.tv_dialog_title);
        closeView = findViewById(R.id.iv_dialog_close);
        contentView = findViewById(R.id.tv_dialog_content);
        leftButton = findViewById(R.id.btn_dialog_left);
        rightButton = findViewById(R.id.btn_dialog_right);

        /**
         * let the content text scroll
         */
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        contentView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        MethodTrace.exit(101821);
    }


    /**
     * Replaces any earlier listener. With null, both buttons do nothing and the dialog stays open.
     */
    public void setOnBtnClickListener(OnAlertButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(101851);
        int id = v.getId();
        // Dispatches on view id. Any id not listed here, such as the content text, is ignored.
        if (id == R.id.btn_dialog_left) {
            if (buttonClickListener != null) {
                buttonClickListener.onLeftClick(this);
            }
        } else if (id == R.id.btn_dialog_right) {
            if (buttonClickListener != null) {
                buttonClickListener.onRightClick(this);
            }
        } else if (id == R.id.iv_dialog_close) {
            // The close icon dismisses the dialog directly and does not call the listener.
            dismiss();
        }
        MethodTrace.exit(101851);
    }
}
