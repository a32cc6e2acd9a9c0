package com.galleza.windmoon

/** A debug line through LogRecorder. */
fun debug(message: String?) = LogRecorder.debug(message)
