/*
 * Collects the tasks grouped under one parent startup task, in insertion order. Duplicates are
 * allowed.
 */
package com.galleza.windmoon

internal class TaskGroup(
        private val parentTask: StartupTask<*>,
        private val dispatchManager: DispatchManager
) {
    private val tasks: MutableList<StartupTask<*>> = mutableListOf()

    fun addTask(task: StartupTask<*>) {
        MethodTrace.init(63582)
        tasks.add(task)
        MethodTrace.finish(63582)
    }
}
