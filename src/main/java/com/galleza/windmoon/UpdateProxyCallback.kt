/*
 * Receives asynchronous parse results: a parsed entity goes to UpdateResultHandler.processResult
 * together with the raw text, and a failure is reported with code 2006 and its message.
 */
package com.galleza.windmoon

import com.galleza.common.appupdate.entity.UpdateEntity

class UpdateProxyCallback(private val result: String, private val proxy: UpdateProxy) : ParseCallback {
    override fun onResult(updateEntity: UpdateEntity) {
        UpdateResultHandler.processResult(updateEntity, result, proxy)
    }

    override fun onError(t: Throwable) {
        UpdateUtils.report(2006, t.message)
    }
}
