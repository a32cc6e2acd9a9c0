/*
 * Base Dialog that, on creation, sizes its window to full width and content height, pins it to the
 * bottom edge and lets a touch outside cancel it. BottomShowDialog is the default theme.
 */
package com.quavatro.tenon.login.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.tenon.login.R;

public class CustomBottomSheetDialog extends Dialog {

    public CustomBottomSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomBottomSheetDialog(Context context) {
        super(context, R.style.BottomShowDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTracer.enter(94475);

        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // The attributes are read from the window, edited and written back with setAttributes.
        // Edits to params alone would not reach the window until that call.
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);

        MethodTracer.exit(94475);
    }

}
