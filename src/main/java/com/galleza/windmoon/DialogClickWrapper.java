/*
 * Forwards dialog button clicks to a wrapped listener. Once attachDetachListener has hooked the
 * dialog's window, it drops that listener when the window detaches, and clicks after that are
 * ignored.
 */
package com.galleza.windmoon;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

/**
 * 包装点击监听，对话框窗口脱离时释放被包装的监听
 */

public class DialogClickWrapper implements DialogInterface.OnClickListener {

    private DialogInterface.OnClickListener delegate;

    public DialogClickWrapper(DialogInterface.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        MethodTracer.enter(33525);
        // The delegate is null after the window has detached, or if the wrapper was built with
        // null; either way the click does nothing.
        if (delegate != null) {
            delegate.onClick(dialogInterface, which);
        }
        MethodTracer.exit(33525);
    }

    public void attachDetachListener(Dialog dialog){
        MethodTracer.enter(33526);
        // With no window there is nothing to observe, so the delegate is kept for the wrapper's
        // whole lifetime.
        if(dialog.getWindow() != null){
            dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {

                }

                @Override
                public void onWindowDetached() {
                    MethodTracer.enter(33448);
                    delegate = null;
                    MethodTracer.exit(33448);
                }
            });
        }
        MethodTracer.exit(33526);
    }
}
