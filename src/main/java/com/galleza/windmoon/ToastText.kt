package com.galleza.windmoon

/** Shows this text as a toast (posted to the main thread). */
fun String?.toast() = ToastUtils.postToast(this)
