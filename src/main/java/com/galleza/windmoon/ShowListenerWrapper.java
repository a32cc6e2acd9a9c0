/*
 * Passes a dialog's show event on to the wrapped listener while that listener is still held. Once
 * the window hook set by bindDialog fires on detach, later show events are dropped.
 */
package com.galleza.windmoon;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

/**
 * 包装显示监听，对话框窗口脱离时释放被包装的监听（同 {@link DialogClickWrapper}）
 */
public class ShowListenerWrapper implements DialogInterface.OnShowListener {

    private DialogInterface.OnShowListener delegate;

    public ShowListenerWrapper(DialogInterface.OnShowListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (delegate != null) {
            delegate.onShow(dialog);
        }
    }

    /**
     * Needs the dialog's window: when getWindow() returns null, no hook is added and the wrapped
     * listener is kept.
     */
    public void bindDialog(Dialog dialog) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {
                }

                @Override
                public void onWindowDetached() {
                    // Drops this wrapper's reference to the wrapped listener.
                    delegate = null;
                }
            });
        }
    }
}
