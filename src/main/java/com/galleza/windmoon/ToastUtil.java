package com.galleza.windmoon;

/** ToastUtils under another name. */
public class ToastUtil extends ToastUtils {

    public static void showToast(String msg) {
        show(msg);
    }
}
