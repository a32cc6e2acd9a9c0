package com.galleza.windmoon;

/** ToastUtils under another name. */
public class Toasts extends ToastUtils {
}
