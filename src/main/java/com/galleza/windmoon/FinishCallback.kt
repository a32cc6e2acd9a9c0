package com.galleza.windmoon

import kotlinx.coroutines.Job

/** Runs once a request has ended, whatever its outcome; [result] is null when the call threw. */
fun interface FinishCallback<T> {
    fun onFinish(result: T?)
}

/** [request] with [onFinish] run after the call ends, as a list's refresh is finished then. */
fun <S, R> request(
    service: Class<S>,
    api: suspend S.(S) -> R,
    onSuccess: (R) -> Unit,
    onFailure: (R) -> Unit,
    onFinish: FinishCallback<R>
): Job = appRequestScope.sendApiRequest(service, { api(this, this) }, onSuccess, onFailure, { onFinish.onFinish(it) })
