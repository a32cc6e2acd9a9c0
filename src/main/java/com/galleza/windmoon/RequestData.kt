package com.galleza.windmoon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.function.Consumer
import kotlinx.coroutines.Job

/**
 * Sends a call of [service] for as long as this view model lives: [onSuccess] or [onError] gets
 * the reply, and [consumer] gets it (null when the call threw) once the call has ended either way.
 */
fun <S, R> ViewModel.requestData(
    service: Class<S>,
    block: suspend (S) -> R,
    onSuccess: (R) -> Unit = {},
    consumer: Consumer<R?>? = null,
    onError: (R) -> Unit = {}
): Job = viewModelScope.sendApiRequest(service, { block(this) }, onSuccess, onError,
    onComplete = { consumer?.accept(it) })
