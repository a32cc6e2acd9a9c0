/*
 * A ContextTask that reports itself as async and, on create, calls ApmManager.fetchConfig between
 * MethodTrace enter and exit calls.
 */
package com.galleza.windmoon

import android.content.Context

class ConfigRefreshTask : ContextTask() {

    override fun isAsync() = true

    override fun create(context: Context) = refreshConfig(context)

    fun refreshConfig(context: Context) {
        MethodTrace.enter(8613)
        ApmManager.fetchConfig()
        MethodTrace.exit(8613)
    }


}
