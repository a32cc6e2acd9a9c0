package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/**
 * Sends a call of [service] for as long as this screen lives ([launchRequest]): [onSuccess] gets an
 * accepted reply, [onFailure] a rejected one. [resultClass] names the type of the reply's data.
 */
fun <S, R, T> LifecycleOwner.collectRequest(
    service: Class<S>,
    request: suspend S.() -> R,
    onSuccess: (R) -> Unit,
    onFailure: (R) -> Unit,
    @Suppress("UNUSED_PARAMETER") resultClass: Class<T>
): Job = launchRequest(service, request, onSuccess, onFailure)
