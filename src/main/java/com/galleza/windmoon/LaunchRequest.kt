package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job

/**
 * Sends a call of [service] for as long as this screen lives: [onSuccess] or [onError] gets the
 * result, [onComplete] gets it (or null when the call threw) in either case.
 */
fun <S, R> LifecycleOwner.launchRequest(
    service: Class<S>,
    request: suspend S.() -> R,
    onSuccess: (R) -> Unit = {},
    onError: (R) -> Unit = {},
    onComplete: (R?) -> Unit = {}
): Job = lifecycleScope.sendApiRequest(service, request, onSuccess, onError, onComplete)

/** Sends a call of [service] for as long as this view model lives; see the screen variant. */
fun <S, R> ViewModel.launchRequest(
    service: Class<S>,
    request: suspend S.() -> R,
    onSuccess: (R) -> Unit = {},
    onError: (R) -> Unit = {},
    onComplete: (R?) -> Unit = {}
): Job = viewModelScope.sendApiRequest(service, request, onSuccess, onError, onComplete)

/** Sends a call of [service] for as long as [model] lives; see the screen variant. */
@JvmName("launchRequestFor")
fun <S, R> launchRequest(
    model: ViewModel,
    service: Class<S>,
    request: suspend S.() -> R,
    onSuccess: (R) -> Unit = {},
    onError: (R) -> Unit = {},
    onComplete: (R?) -> Unit = {}
): Job = model.launchRequest(service, request, onSuccess, onError, onComplete)
