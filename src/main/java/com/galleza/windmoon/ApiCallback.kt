package com.galleza.windmoon

/** A callback that gets a call's reply, or null when the call threw. */
fun <R> ApiCallback(onResult: (R?) -> Unit): (R?) -> Unit = onResult
