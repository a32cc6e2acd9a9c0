package com.galleza.windmoon

import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * Adapts a lambda to ResultSource; register hands each listener to it.
 */
class ResultSourceWrapper(private val function: (RefreshLayout) -> Unit) : ResultSource {
    override fun register(listener: RefreshLayout) {
        function.invoke(listener)
    }
}
