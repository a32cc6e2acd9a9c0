package com.galleza.windmoon

/**
 * The block a request runs once it ends, after its success or failure handler; the result is
 * null when the call threw. It is handed on as the request's onComplete.
 */
@Suppress("FunctionName")
fun <R> CompleteCallback(onComplete: (R?) -> Unit): (R?) -> Unit = onComplete
