/*
 * Adapts a lambda into a ResultCallback and forwards each added RefreshLayout to it.
 */
package com.galleza.windmoon

import com.scwang.smartrefresh.layout.api.RefreshLayout

class ListenerAdapter(private val block: (RefreshLayout) -> Unit) : ResultCallback {

    override fun addListener(listener: RefreshLayout) {
        block(listener)
    }
}
