package com.galleza.windmoon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * The app's dialog helpers (ButtonDialogs) plus showing and dismissing a dialog
 * safely: nothing happens for a null dialog, a dialog that is not showing, or one whose activity is
 * finishing or destroyed, and a failure is printed instead of thrown.
 */
public class DialogUtils extends ButtonDialogs {

    public static void show(Dialog dialog) {
        if (dialog == null || isGone(dialog.getContext())) {
            return;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog == null || !dialog.isShowing() || isGone(dialog.getContext())) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissSafely(Dialog dialog) {
        dismiss(dialog);
    }

    private static boolean isGone(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
