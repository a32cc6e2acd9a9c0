/*
 * Adapts an optional (Script) -> Unit lambda to an Action1 so it can be passed to doOnNext in
 * ScriptModel.loadScript. A null callback makes it do nothing.
 */
package com.galleza.soulmatch.voice.http

import com.galleza.soulmatch.voice.model.Script
import com.galleza.windmoon.MethodTrace
import rx.functions.Action1

class ScriptCallback(private val callback: ((Script) -> Unit)?) : Action1<Script> {
    override fun call(script: Script) {
        MethodTrace.enter(7835)
        invokeCallback(script)
        MethodTrace.exit(7835)
    }

    private fun invokeCallback(script: Script) {
        MethodTrace.enter(7840)
        callback?.invoke(script)
        MethodTrace.exit(7840)
    }
}
