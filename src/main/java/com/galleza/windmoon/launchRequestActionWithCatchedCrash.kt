package com.galleza.windmoon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.Job

/**
 * Sends a call of [service] for as long as this view model lives, retried as [factoryClass] says.
 * A request that throws is reported to the crash log and ends in [onRequestFailure] with null.
 */
@Suppress("UNCHECKED_CAST")
fun <S, R> ViewModel.launchRequestActionWithCatchedCrash(
    service: Class<S>,
    requestAction: suspend S.() -> R,
    onRequestSuccess: (R?) -> Unit,
    onRequestFailure: (R?) -> Unit,
    factoryClass: Class<out RetryStrategy<*>>
): Job = RequestManager.launchRequest(
    service, requestAction, onRequestSuccess, onRequestFailure, {}, null,
    { e: Exception ->
        CrashReport.postCatchedException(e)
        onRequestFailure(null)
    },
    viewModelScope, "", factoryClass as Class<out RetryStrategy<R>>, ::isApiSuccess, true
)
