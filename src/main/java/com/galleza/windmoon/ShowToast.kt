package com.galleza.windmoon

/** Shows the text as a toast, from any thread. */
fun showToast(msg: String?) = ToastUtils.postToast(msg)

/** Shows this text as a toast, from any thread. */
@JvmName("showTextToast")
fun String.showToast() = ToastUtils.postToast(this)
