/*
 * A dialog pinned to the bottom edge of the screen, full width with its height set by the content,
 * and closed by a touch outside. In onCreate it sets the window size and gravity and, when an
 * owner activity is set, starts ImmersionBar for that activity and dialog. onDetachedFromWindow
 * destroys ImmersionBar for the same pair.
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
import com.gyf.immersionbar.ImmersionBar;
import com.galleza.windmoon.MethodTrace;

/**
 * 自定义底部弹框
 */
public class CustomBottomSheetDialog extends Dialog {

    public CustomBottomSheetDialog(Context context) {
        super(context, R.style.BottomShowDialog);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(150);
    super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        // Writes the changed params back so the window uses the new width, height and gravity.
        window.setAttributes(attributes);
        // With no owner activity, the system bars are left as they are.
        if (getOwnerActivity() != null) {
            ImmersionBar.with(getOwnerActivity(), this)
                .statusBarDarkFont(true)
                .barColor(R.color.base_background)
                .init();
        }
        MethodTrace.exit(150);
    }

    @Override public void onDetachedFromWindow() {
        MethodTrace.enter(152);
        super.onDetachedFromWindow();
        if (getOwnerActivity() != null) {
            // Pairs with the init call in onCreate, using the same activity and dialog.
            ImmersionBar.destroy(getOwnerActivity(), this);
        }
        MethodTrace.exit(152);
    }
}
