/*
 * Adapts a lambda to ResultCallback: each addListener call passes its RefreshLayout straight to
 * the lambda.
 */
package com.galleza.windmoon

import com.scwang.smartrefresh.layout.api.RefreshLayout

class ListenerRegistrar(private val callback: (RefreshLayout) -> Unit) :
    ResultCallback {
    override fun addListener(listener: RefreshLayout) {
        Tracer.enter(7203);
        callback(listener)
        Tracer.exit(7203);
    }
}
