/*
 * Adapts a lambda to ResultCallback; addListener passes the RefreshLayout to transform and drops
 * its result.
 */
package com.galleza.windmoon

import com.scwang.smartrefresh.layout.api.RefreshLayout

class CallbackWrapper(private val transform: (RefreshLayout) -> Any) : ResultCallback {

    override fun addListener(listener: RefreshLayout) {

        transform(listener)
    }
}
