package com.galleza.windmoon

/** A debug line through LogRecorder. */
fun log(message: String?) = LogRecorder.debug(message)
