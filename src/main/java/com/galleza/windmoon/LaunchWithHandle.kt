package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job

/** The system reward's claim: opening its red pack. */
typealias RewardService = RedPackApi

typealias RewardRequest = OpenRedPackParam

/**
 * Sends a call of [service] while this owner lives: [onSuccess] gets the reply (null when the
 * call threw) and [toast] a reply that the API check rejects.
 */
fun <S, R : ApiResult<*>> LifecycleOwner.launchWithHandle(
    service: Class<S>,
    block: suspend (S) -> R?,
    onSuccess: (R?) -> Unit = {},
    toast: (ApiResult<*>) -> Unit = {}
): Job = lifecycleScope.sendApiRequest(service, { block(this) }, null, { it?.let(toast) }, onSuccess)
