/*
 * Pulls the Script out of a script response and serves as the map step of ScriptModel.loadScript.
 */
package com.galleza.soulmatch.voice.http

import com.galleza.soulmatch.voice.model.Script
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ResponseInfo
import rx.functions.Func1

object ScriptExtractor : Func1<ResponseInfo<ScriptModel.ScriptResponse>, Script> {
    override fun call(child: ResponseInfo<ScriptModel.ScriptResponse>): Script {
        MethodTrace.enter(7813)
        val script = extractScript(child)
        MethodTrace.exit(7813)
        return script
    }

    private fun extractScript(child: ResponseInfo<ScriptModel.ScriptResponse>): Script {
        MethodTrace.enter(7814)
        // The !! throws if the body is null. It relies on ScriptSuccessFilter running earlier in
        // the chain to drop such responses.
        val data = child.body!!.data
        MethodTrace.exit(7814)
        return data
    }
}
