package com.galleza.windmoon

/** This text as a debug line through LogRecorder. */
fun String.logLine() = LogRecorder.debug(this)
