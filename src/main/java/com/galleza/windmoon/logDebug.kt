package com.galleza.windmoon

/** A debug line through LogRecorder. */
fun logDebug(message: String?) = LogRecorder.debug(message)
