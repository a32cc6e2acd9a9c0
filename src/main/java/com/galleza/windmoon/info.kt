package com.galleza.windmoon

/** An info line through LogRecorder. */
fun info(message: String?) = LogRecorder.info(message)
