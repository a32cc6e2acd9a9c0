package com.galleza.windmoon

/** An error line through LogRecorder (two spellings of the same call). */
fun loge(message: String?) = LogRecorder.errorLine(message)

fun logE(message: String?) = LogRecorder.errorLine(message)
