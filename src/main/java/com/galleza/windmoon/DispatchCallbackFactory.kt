package com.galleza.windmoon

import com.wellara.ikstartup.core.LogUtil

internal object DispatchCallbackFactory {
    fun createListener(tasks: List<StartupTask<*>>) = BatchListener(tasks)

    /** A batch's tasks, and the log of its start, results and end. */
    class BatchListener(val tasks: List<StartupTask<*>>) : TaskListener {
        override fun onStart() = LogUtil.debug("batch start: ${tasks.size} tasks")

        override fun onStop() = LogUtil.debug("batch done: ${tasks.size} tasks")

        override fun onResult(task: StartupTask<*>, result: Any) =
            LogUtil.debug("task result: ${StartupTaskUtils.describe(task)} -> $result")
    }
}
