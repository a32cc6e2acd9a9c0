package com.galleza.windmoon

/** A network-error callback that also takes a missing cause. */
fun FailureCallback(onError: (Throwable?) -> Unit): (Throwable) -> Unit = { onError(it) }
