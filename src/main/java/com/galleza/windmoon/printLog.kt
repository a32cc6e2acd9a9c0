package com.galleza.windmoon

/** A debug line through LogRecorder. */
fun printLog(message: String?) = LogRecorder.debug(message)
