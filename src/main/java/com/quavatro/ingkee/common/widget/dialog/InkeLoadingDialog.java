/*
 * A centered loading dialog that inflates its content in onCreate and checks the host activity
 * before showing or dismissing. The constructors set whether a touch outside cancels it (true by
 * default), then configure the window. showIfValid shows only when the dialog is not already
 * showing and the unwrapped context is an activity that is not finishing, and on API 17+ not
 * destroyed. dismissIfValid runs the same checks, but it also dismisses when the unwrapped context
 * is not an activity.
 */
package com.quavatro.ingkee.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.common.widget.InkeLoadingView;

public class InkeLoadingDialog extends Dialog {

    private InkeLoadingView loadingView;
    /**
     * The default is true; the two-argument constructor overrides it before configureWindow reads
     * it.
     */
    private boolean canceledOnTouchOutside = true;

    public InkeLoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
        MethodTrace.enter(90520);
        configureWindow();
        MethodTrace.exit(90520);
    }

    public InkeLoadingDialog(Context context, boolean canceledOnTouchOutside) {
        super(context, R.style.CommonDialog);
        MethodTrace.enter(90521);
        // Has to be assigned before configureWindow, which reads it.
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        configureWindow();
        MethodTrace.exit(90521);
    }

    private void configureWindow() {
        MethodTrace.enter(90522);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Back can still cancel the dialog whatever the outside-touch setting is.
        setCancelable(true);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        MethodTrace.exit(90522);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(90523);
        super.onCreate(savedInstanceState);

        View root =
                LayoutInflater.from(getContext()).inflate(R.layout.dialog_inke_loading, null);
        // Until onCreate runs, loadingView stays null.
        loadingView = root.findViewById(R.id.loading);

        getWindow().setContentView(root);
        MethodTrace.exit(90523);
    }

    public InkeLoadingDialog showIfValid() {
        MethodTrace.enter(90524);
        if (!isShowing()) {
            // Unwraps one level of the dialog's context to test it. The cast requires getContext()
            // to return a ContextWrapper.
            Context context = ((ContextWrapper) getContext()).getBaseContext();
            // If the unwrapped context is not an activity, show is never called.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    // Activity.isDestroyed exists only from API 17, so older devices check
                    // isFinishing alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isDestroyed()) {
                            show();
                        }
                    } else show();
                }
            }
        }
        MethodTrace.exit(90524);
        return this;
    }

    public InkeLoadingDialog dismissIfValid() {
        MethodTrace.enter(90525);
        if (isShowing()) {
            Context context = ((ContextWrapper) getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isDestroyed()) {
                            dismiss();
                        }
                    } else dismiss();
                }
            } else dismiss();
        }
        MethodTrace.exit(90525);
        return this;
    }

    /** Shows the loading view's animation (LogUploader calls it right after show()). */
    public void startAnimation() {
        // Does nothing until onCreate has bound the view, that is, before the first show.
        if (loadingView != null) loadingView.show();
    }

    /** dismissIfValid under the name LogUploader calls. */
    public void dismissDialog() {
        dismissIfValid();
    }
}
