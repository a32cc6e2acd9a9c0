/*
 * Base dialog that centres a wrap-content window and reports how it is closed through
 * DismissListener: 1 for the back key and 0 for a touch outside. show is skipped when the owning
 * Activity is finishing or destroyed. dismiss ignores calls when the dialog is not showing and
 * logs, rather than throws, any exception from the framework. onClick is empty here for subclasses
 * to override.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.galleza.windmoon.DebugLog;
import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.base.ui.R;

public class CommonDialog extends Dialog implements View.OnClickListener {
    /**
     * dismiss回调
     */
    private DismissListener dismissListener;

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialog);
        MethodTracer.enter(86614);
        initDialog(context);
        MethodTracer.exit(86614);
    }


    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        MethodTracer.enter(86615);
        initDialog(context);
        MethodTracer.exit(86615);
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Runs inside both constructors, so an override in a subclass executes before that subclass's
     * fields are initialised.
     */
    protected void initDialog(Context context) {
        MethodTracer.enter(86616);
        setCanceledOnTouchOutside(true);
        final Window win = getWindow();
        win.getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        win.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.getAttributes().y = 0;
        win.setGravity(Gravity.CENTER);
        // The attributes object was changed in place; setAttributes pushes those changes to the
        // window.
        win.setAttributes(win.getAttributes());
        if (context instanceof Activity) {
            // Recorded so that show() can check this Activity's state later.
            setOwnerActivity((Activity) context);
        }
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                MethodTracer.enter(86586);
                // Only the first back event of a press acts: listeners hear type 1 and the dialog
                // closes. This happens even for subclasses that called setCancelable(false).
                // Returning false still lets default key handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (dismissListener != null) {
                        dismissListener.onDialogDismiss(1);
                    }
                    if (isShowing()) {
                        dialog.dismiss();
                    }
                }
                MethodTracer.exit(86586);
                return false;
            }
        });
        MethodTracer.exit(86616);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTracer.enter(86617);
        // The listener is told before super.onTouchEvent, which, with outside-touch cancelling
        // enabled, closes the dialog.
        if (isTouchOutside(getContext(), event)) {
            if (dismissListener != null) {
                dismissListener.onDialogDismiss(0);
            }
        }
        boolean handled = super.onTouchEvent(event);
        MethodTracer.exit(86617);
        return handled;
    }

    public boolean isTouchOutside(Context context, MotionEvent event) {
        MethodTracer.enter(86618);
        if (this.getWindow() == null) {
            MethodTracer.exit(86618);
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The slop widens the inside area on every side. With a slop of 32, x = -20 counts as
        // inside and x = -40 as outside.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        boolean outside = x < (-slop) || y < (-slop) || x > decorView.getWidth() + slop
                || y > decorView.getHeight() + slop;
        MethodTracer.exit(86618);
        return outside;
    }

    @Override
    public void show() {
        MethodTracer.enter(86619);
        // Only the owner Activity is checked. show() then does nothing if that
        // Activity is finishing or destroyed.
        Activity owner = getOwnerActivity();
        if (owner != null && (owner.isFinishing() || owner.isDestroyed())) {
            MethodTracer.exit(86619);
            return;
        }
        super.show();
        MethodTracer.exit(86619);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void dismiss() {
        MethodTracer.enter(86620);
        if (!isShowing()) {
            MethodTracer.exit(86620);
            return;
        }
        Context context = this.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            MethodTracer.exit(86620);
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            DebugLog.log(e.getMessage());
        }
        MethodTracer.exit(86620);
    }

    /**
     * type is 1 for the back key and 0 for a touch outside, the only values this class sends.
     */
    public interface DismissListener {
        void onDialogDismiss(int type);
    }
}
