package com.galleza.windmoon

/** Error lines through LogRecorder, as a plain function and as a String extension. */
fun errorLine(message: String?) = LogRecorder.errorLine(message)

fun errorLine(message: String?, t: Throwable?) = LogRecorder.error(t, message)

@JvmName("errorLineOf")
fun String.errorLine() = LogRecorder.errorLine(this)
