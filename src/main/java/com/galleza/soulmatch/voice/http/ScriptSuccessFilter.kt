/*
 * Lets a script response through the loadScript chain only when it succeeded and carries a body.
 * This is what allows ScriptExtractor to unwrap the body with !!.
 */
package com.galleza.soulmatch.voice.http

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ResponseInfo
import rx.functions.Func1

object ScriptSuccessFilter : Func1<ResponseInfo<ScriptModel.ScriptResponse>, Boolean> {
    override fun call(child: ResponseInfo<ScriptModel.ScriptResponse>): Boolean {
        MethodTrace.enter(7826)
        val result = isSuccess(child)
        MethodTrace.exit(7826)
        return result
    }

    private fun isSuccess(child: ResponseInfo<ScriptModel.ScriptResponse>): Boolean {
        MethodTrace.enter(7828)
        val result = when {
            // For example, a response with success true and a null body yields false, and the
            // response is dropped.
            child.success && child.body != null -> {
                true
            }
            else -> {
                false
            }
        }
        MethodTrace.exit(7828)
        return result
    }
}
