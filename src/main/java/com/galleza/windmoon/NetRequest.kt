package com.galleza.windmoon

import com.galleza.common.ui.dialog.IkLoadingDialog
import kotlinx.coroutines.Job

/**
 * Sends one call of a Retrofit service for a view, in no screen's scope: [onSuccess] gets a result
 * the API check accepts, [onError] network errors. With [showLoading] the loading dialog covers
 * the current activity until the call ends.
 */
object NetRequest {
    fun <S, R> launch(
        service: Class<S>,
        block: suspend S.() -> R,
        onSuccess: (R) -> Unit = {},
        onError: (Throwable) -> Unit = {},
        showLoading: Boolean = true
    ): Job {
        val loading = if (showLoading) ActivityStack.currentActivity?.let { IkLoadingDialog(it).apply { show() } } else null
        return appRequestScope.sendApiRequest(
            service, block, onSuccess, null,
            onComplete = { loading?.dismiss() },
            onException = { e -> onError(e) }
        )
    }
}
