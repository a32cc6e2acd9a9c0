/*
 * Two-button dialog built on CommonDialog. It inflates a layout with a title, content text and
 * cancel and confirm buttons, and forwards each button tap to a ButtonClickListener, passing
 * itself as the argument. It replaces the base back-key handling with one governed by keepOpen, so
 * the base DismissListener gets no back-key notice from this dialog. Outside touches are still
 * reported through the inherited onTouchEvent.
 */
package torviNor.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.meelivevideo.R;

/**
 * 通用对话框。
 */
public class InkeDialogTwoButton extends CommonDialog {

    protected TextView titleView;
    protected TextView contentView;
    protected Button cancelButton;
    protected Button confirmButton;

    protected ButtonClickListener clickListener;

    //是否不需要自动dismiss
    protected boolean keepOpen = false;

    public InkeDialogTwoButton(Context context) {
        super(context);
        MethodTracer.enter(96334);
        // The base constructor has already run setupWindow. The views can only be looked up after
        // the layout is set; before that, findViewById returns null.
        setContentView(R.layout.dialog);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.txt_content);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        MethodTracer.exit(96334);
    }

    @Override
    protected void setupWindow(Context context) {
        MethodTracer.enter(96335);
        // Outside touches still close the dialog even when keepOpen is true, because that flag is
        // read only by the back-key listener.
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }


        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                MethodTracer.enter(96317);
                // keepOpen is read when the key arrives rather than captured here, so it can be
                // changed after construction.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    // With keepOpen true, the back key leaves the dialog showing and is consumed.
                    // Otherwise the event is still passed on to the dialog's default handling.
                    if (isShowing() && !keepOpen) {
                        dialog.dismiss();
                    }
                }
                MethodTracer.exit(96317);
                return keyCode == KeyEvent.KEYCODE_BACK && keepOpen;
            }
        });
        MethodTracer.exit(96335);
    }

    public void setOnBtnClickListener(ButtonClickListener l) {
        clickListener = l;
    }

    @Override
    public void onClick(View v) {
        // Buttons never dismiss the dialog themselves. With no listener set, a tap does nothing,
        // and closing is left to the listener through the dialog it is passed.
        MethodTracer.enter(96348);
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            if (clickListener != null) {
                clickListener.onCancelClick(this);
            }
        } else if (id == R.id.btn_confirm) {
            if (clickListener != null) {
                clickListener.onConfirmClick(this);
            }
        }
        MethodTracer.exit(96348);
    }

    /**
     * dialog按钮点击事件监听器
     *
     */
    public interface ButtonClickListener {

        /**
         * 点击 取消 按钮
         *
         * @param dialog 当前对象
         */
        void onCancelClick(InkeDialogTwoButton dialog);

        /**
         * 点击 确认 按钮
         *
         * @param dialog 当前对象
         */
        void onConfirmClick(InkeDialogTwoButton dialog);

    }
}
