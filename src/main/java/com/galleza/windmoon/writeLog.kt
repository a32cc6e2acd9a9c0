package com.galleza.windmoon

/** An info line through LogRecorder. */
fun writeLog(message: String?) = LogRecorder.info(message)
