package com.galleza.windmoon

/** A debug line through LogRecorder. */
fun log(message: String?) = LogRecorder.debug(message)

/** A debug line with its tag through LogRecorder. */
fun log(tag: String, message: String?) = LogRecorder.debugTagged(tag, message)
