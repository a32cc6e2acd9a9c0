/*
 * Adapts a Kotlin function to ResultCallback, calling it with each RefreshLayout passed to
 * addListener.
 */
package com.galleza.windmoon

import com.scwang.smartrefresh.layout.api.RefreshLayout

class ResultCallbackWrapper(private val function: Function1<RefreshLayout, Any?>) : ResultCallback {
    override fun addListener(listener: RefreshLayout) {
        MethodTrace.enter(8252)
        function(listener)
        MethodTrace.exit(8252)
    }
}
