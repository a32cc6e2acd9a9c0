/*
 * Builds a loading dialog from a fixed layout with its window background removed. Builder.create()
 * sets the layout and the cancelable flag and shows the dialog right away, so Builder.show() gives
 * the same result as create().
 */
package com.galleza.common.ui.dialog;

import android.content.Context;
import android.view.Window;

import com.galleza.common.ui.R;
import com.galleza.windmoon.MethodTrace;

/**
 * 加载中对话框
 */
@SuppressWarnings("unused")
public class IkLoadingDialog extends BaseDialog {

    /**
     * 加载对话框Builder
     */
    public static class Builder {

        private Context context;

        /**
         * False unless setCancelable(true) is called, so the dialog is not cancelable by default.
         */
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancel) {
            this.cancelable = cancel;
            return this;
        }

        public IkLoadingDialog create() {
            MethodTrace.enter(33185);
            IkLoadingDialog dialog = new IkLoadingDialog(context);
            // The layout is set first, then the cancelable flag, then the dialog is shown, so it
            // appears already filled.
            dialog.initLayout();
            dialog.setCancelable(cancelable);
            dialog.show();
            MethodTrace.exit(33185);
            return dialog;
        }

        /** Builds the dialog, which create() already shows. */
        public IkLoadingDialog show() {
            return create();
        }
    }

    public IkLoadingDialog(Context context) {
        // Theme 0 is passed to the base dialog constructor unchanged.
        this(context, 0);
    }

    public IkLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public void initLayout() {
        MethodTrace.enter(33191);
        setContentView(R.layout.ik_loading_dialog);
        Window window = getWindow();
        if (window != null) {
            // Clearing the background leaves only what the loading layout draws itself.
            window.setBackgroundDrawable(null);
        }
        MethodTrace.exit(33191);
    }

}
