package com.galleza.windmoon

/** Info lines through LogRecorder, as a plain function and as a String extension. */
fun logInfo(message: String?) = LogRecorder.info(message)

@JvmName("logInfoOf")
fun String.logInfo() = LogRecorder.info(this)
