package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job

/**
 * Sends a call of [service] for as long as this screen lives ([launchRequest]); [isSuccess] says
 * which results go to [onSuccess] (by default a reply envelope whose dm_error is 0).
 */
fun <S, R> LifecycleOwner.requestApi(
    service: Class<S>,
    request: suspend S.() -> R,
    onSuccess: (R) -> Unit = {},
    onError: (R) -> Unit = {},
    onComplete: (R?) -> Unit = {},
    isSuccess: (R) -> Boolean = ::isApiSuccess
): Job = lifecycleScope.sendApiRequest(service, request, onSuccess, onError, onComplete, isSuccess = isSuccess)

/** Sends a call of [service] for as long as this view model lives ([launchRequest]). */
fun <S, R> ViewModel.requestApi(
    service: Class<S>,
    request: suspend S.() -> R,
    onSuccess: (R) -> Unit = {},
    onError: (R) -> Unit = {},
    onComplete: (R?) -> Unit = {}
): Job = launchRequest(service, request, onSuccess, onError, onComplete)

/**
 * Sends a call of [service] for as long as this screen lives; the call gets the service as its
 * parameter. [onException] gets a call that threw.
 */
fun <S, R> LifecycleOwner.requestWithHandlers(
    service: Class<S>,
    request: suspend (S) -> R,
    onSuccess: (R) -> Unit = {},
    onError: (R) -> Unit = {},
    onComplete: (R?) -> Unit = {},
    onException: ((Exception) -> Unit)? = null
): Job = lifecycleScope.sendApiRequest(service, { request(this) }, onSuccess, onError, onComplete, onException)
