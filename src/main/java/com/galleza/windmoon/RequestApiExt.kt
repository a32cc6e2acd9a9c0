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

/**
 * [requestApi] under the names the apply list's one-tap audit gives its callbacks: [onFinally] runs
 * last in every case.
 */
fun <S, R> LifecycleOwner.requestWithLoading(
    service: Class<S>,
    runVM: suspend S.() -> R,
    onSuccessFirst: (R) -> Unit = {},
    onFailure: (R) -> Unit = {},
    onFinally: (R?) -> Unit = {}
): Job = requestApi(service, runVM, onSuccessFirst, onFailure, onFinally)

/**
 * Sends a call of [service] for as long as this screen lives; with [showLoading] a loading dialog
 * covers the screen meanwhile ([AppUtils.requestWithLoading]).
 */
fun <S, R> androidx.activity.ComponentActivity.launchIntimacyUpdate(
    service: Class<S>,
    request: suspend S.() -> R,
    onSuccess: (R) -> Unit,
    showLoading: Boolean = true
): Job = if (showLoading) AppUtils.requestWithLoading(this, service, request, onSuccess, {}) else requestApi(service, request, onSuccess)
