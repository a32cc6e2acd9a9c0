package com.galleza.windmoon;

import android.app.Dialog;
import android.content.Context;

/** DialogUtils under the name other callers use. */
public class DialogHelper extends DialogUtils {

    public static void showSafely(Dialog dialog) {
        show(dialog);
    }

    /** Tells the user WeChat is needed (message) and offers to open its site. */
    public static void showOpenWeixinDialog(Context context, String message) {
        showWeixinLinkDialog(context, message);
    }
}
