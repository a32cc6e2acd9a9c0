package com.galleza.windmoon

/** An info line through LogRecorder. */
fun logI(message: String?) = LogRecorder.info(message)
