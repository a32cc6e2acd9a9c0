package com.galleza.windmoon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job

/**
 * Sends a call of [service] for as long as this view model lives: [onSuccess] or [onError] gets
 * the result; with a [handlerClass] a network error also goes to the app's default error handler.
 */
fun <S, R> ViewModel.requestAsync(
    service: Class<S>,
    request: suspend S.() -> R,
    onSuccess: (R) -> Unit = {},
    onError: (R) -> Unit = {},
    handlerClass: Class<*>? = null
): Job = viewModelScope.sendApiRequest(service, request, onSuccess, onError,
    onException = { e -> if (handlerClass != null) RequestManager.handleDefaultError(e) })

