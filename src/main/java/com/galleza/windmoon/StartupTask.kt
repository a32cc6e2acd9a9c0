package com.galleza.windmoon

import android.content.Context

/**
 * One unit of startup work, run by [StartupManager]. An async task runs on the batch executor, the
 * others on the main thread; an async task that needs waiting holds [StartupManager.await].
 */
abstract class StartupTask<T> {
    abstract fun create(context: Context): T?

    open fun isAsync(): Boolean = false

    open fun needWait(): Boolean = false

    fun isMainThread() = !isAsync()

    open fun getDependencies(): MutableList<Class<out StartupTask<*>>>? = null

    /** Names the task when its class has no name of its own (anonymous tasks). */
    open fun uniqueKey(): String? = null
}

typealias AppTask<T> = StartupTask<T>
