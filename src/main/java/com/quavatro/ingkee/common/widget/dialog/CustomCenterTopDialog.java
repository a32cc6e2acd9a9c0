/*
 * A dialog centered in the window and sized to its content in both directions, which a touch
 * outside does not close. The one-argument constructor uses a fixed theme; the other accepts any
 * theme resource.
 */
package com.quavatro.ingkee.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galleza.soulmatch.R;
import com.galleza.windmoon.MethodTrace;

/**
 * 自定义居中弹框
 */
public class CustomCenterTopDialog extends Dialog {

    public CustomCenterTopDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomCenterTopDialog(Context context) {
        super(context, R.style.guide_topShowDialog);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(155);
    super.onCreate(savedInstanceState);
        // A tap outside the dialog is ignored, so it must be closed some other way.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setGravity(Gravity.CENTER);

        // Writes the changed params back so the wrap-content size takes effect.
        window.setAttributes(attributes);
        MethodTrace.exit(155);
    }

}
