/*
 * Supplies PagerSnapHelper instances as a no-argument function object, so it can be passed
 * wherever a () -> PagerSnapHelper is expected. invoke delegates to createHelper between trace
 * calls.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace
import androidx.recyclerview.widget.PagerSnapHelper

internal object PagerSnapHelperFactory : () -> PagerSnapHelper {
    /**
     * Each call builds a new PagerSnapHelper instance.
     */
    override fun invoke(): PagerSnapHelper {
        MethodTrace.enter(8294)
        val helper = createHelper()
        MethodTrace.exit(8294)
        return helper
    }

    fun createHelper(): PagerSnapHelper {
        MethodTrace.enter(8296)
        val helper = PagerSnapHelper()
        MethodTrace.exit(8296)
        return helper
    }
}
