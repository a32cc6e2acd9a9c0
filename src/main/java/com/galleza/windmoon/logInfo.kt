package com.galleza.windmoon

/** Info lines through LogRecorder, as a plain function and as a String extension. */
fun logInfo(message: String?) = LogRecorder.info(message)

@JvmName("logInfoOf")
fun String.logInfo() = LogRecorder.info(this)

/** The same info line, under the name the fans-count handler uses. */
fun String.info() = LogRecorder.info(this)
