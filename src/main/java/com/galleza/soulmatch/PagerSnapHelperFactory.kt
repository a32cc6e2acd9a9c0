package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.SnapPagingHelper

internal object PagerSnapHelperFactory : () -> SnapPagingHelper {
    /**
     * Each call builds a new SnapPagingHelper instance.
     */
    override fun invoke(): SnapPagingHelper {
        MethodTrace.enter(8294)
        val helper = createHelper()
        MethodTrace.exit(8294)
        return helper
    }

    fun createHelper(): SnapPagingHelper {
        MethodTrace.enter(8296)
        val helper = SnapPagingHelper()
        MethodTrace.exit(8296)
        return helper
    }
}
