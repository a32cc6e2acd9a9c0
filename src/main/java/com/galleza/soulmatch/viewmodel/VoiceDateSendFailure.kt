/*
 * Passes an error result's code and message to the sender's handleMessage, and drops a null result
 * silently.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.windmoon.ApiResult

internal class VoiceDateSendFailure(private val sender: VoiceDateSender) :
    (ApiResult<*>?) -> Unit {
    override fun invoke(result: ApiResult<*>?) {
        result?.let {
            sender.handleMessage(it.errorCode, it.errorMsg)
        }
    }
}
