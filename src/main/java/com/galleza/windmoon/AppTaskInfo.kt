package com.galleza.windmoon

import android.content.Context

/** Makes a phase task of a component from a block. */
object AppTaskInfo {
    fun create(
        taskName: String,
        runOnMainThread: Boolean = false,
        executeBlock: (Context) -> Unit
    ): AppTask<Unit> = object : AppTask<Unit>() {
        override fun create(context: Context) = executeBlock(context)
        override fun isAsync() = !runOnMainThread
        override fun uniqueKey() = taskName
    }
}
