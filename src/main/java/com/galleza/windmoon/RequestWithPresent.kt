package com.galleza.windmoon

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job

/** Told when a screen's request starts, so the screen can show its loading state. */
fun interface LoadingHandler {
    fun onLoading()
}

/**
 * Sends a call of [service] in this fragment's scope: [loading] is told first, then [onSuccess]
 * gets an accepted reply and [onFailure] a rejected one.
 */
fun <S, R> Fragment.requestWithPresent(
    service: Class<S>,
    call: suspend (S) -> R,
    onSuccess: (R) -> Unit,
    onFailure: (R) -> Unit,
    loading: LoadingHandler
): Job {
    loading.onLoading()
    return lifecycleScope.sendApiRequest(service, { call(this) }, onSuccess, onFailure)
}
