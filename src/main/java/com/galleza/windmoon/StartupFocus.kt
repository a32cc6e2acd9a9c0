package com.galleza.windmoon

import android.content.Context

/** A phase task from a block over the context; it runs on the main thread when isMainThread. */
object StartupFocus {
    fun create(
        name: String,
        dependencies: List<Class<*>>? = null,
        isMainThread: Boolean = false,
        onInit: (Context) -> Unit
    ): Task<Unit> = LambdaTask.create(name, dependencies, runOnMainThread = isMainThread, block = onInit)
}

/** The login phase task whose broadcast (atom changed) the login trackers wait for. */
typealias LoginBroadcastTask = AtomLoginTask
