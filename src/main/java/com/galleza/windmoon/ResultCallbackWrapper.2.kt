/*
 * Adapts a lambda to ResultCallback; addListener hands the RefreshLayout to it.
 */
package com.galleza.windmoon

import com.scwang.smartrefresh.layout.api.RefreshLayout

class ResultCallbackWrapper(private val function: (RefreshLayout) -> Unit) : ResultCallback {
    override fun addListener(listener: RefreshLayout) {
        function.invoke(listener)
    }
}
