package com.galleza.windmoon

/** A debug line under the given tag, through LogRecorder. */
fun logTagged(tag: String, message: String?) = LogRecorder.debugTagged(tag, message)
