package com.galleza.windmoon;

/** ToastUtils under another name. */
public class Toaster extends ToastUtils {
}
