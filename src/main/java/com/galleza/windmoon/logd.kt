package com.galleza.windmoon

/** A debug line through LogRecorder. */
fun logd(message: String?) = LogRecorder.debug(message)
