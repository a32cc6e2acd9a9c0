package com.galleza.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the common UI dialogs (alert, loading, bottom sheet): a Dialog with the given theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
