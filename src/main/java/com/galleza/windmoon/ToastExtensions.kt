package com.galleza.windmoon

/** Shows this message as a toast on the main thread; null or empty shows nothing. */
@JvmName("postToastExt")
fun String?.postToast() = ToastUtils.postToast(this)

fun postToast(msg: String?) = ToastUtils.postToast(msg)
