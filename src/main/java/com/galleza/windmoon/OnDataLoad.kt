package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/**
 * Loads data with a call of [service] for as long as this screen lives: [setResult] gets a
 * successful reply, [onComplete] every reply (or null when the call threw).
 */
fun <S, R> LifecycleOwner.onDataLoad(
    service: Class<S>,
    test: suspend S.() -> R,
    setResult: (R) -> Unit = {},
    onComplete: (R?) -> Unit = {}
): Job = launchRequest(service, test, setResult, {}, onComplete)
