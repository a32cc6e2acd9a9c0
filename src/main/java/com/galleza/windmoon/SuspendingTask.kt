package com.galleza.windmoon

/** A piece of suspending work that runs with [T] as its receiver (a coroutine scope, or nothing). */
interface SuspendingTask<T> {
    suspend fun T.run()
}
