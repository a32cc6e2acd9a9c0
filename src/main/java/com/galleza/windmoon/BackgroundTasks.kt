package com.galleza.windmoon

/** Runs short storage work off the calling thread, on the shared [TaskExecutor] pool. */
object BackgroundTasks {
    fun execute(task: () -> Unit) = TaskExecutor.executor.execute(task)
}

/** BackgroundTasks under the name the intimacy fetcher uses. */
typealias TaskRunner = BackgroundTasks
