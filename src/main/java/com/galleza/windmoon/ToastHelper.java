package com.galleza.windmoon;

import android.content.Context;

/** ToastUtils under the name most callers use. */
public class ToastHelper extends ToastUtils {

    public static void root(String msg) {
        show(msg);
    }

    public static void show(Context context, String msg, int duration) {
        showToast(context, msg, duration);
    }
}
