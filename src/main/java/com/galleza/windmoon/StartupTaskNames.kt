package com.galleza.windmoon

/** How startup tasks are named in logs, reports and cost tables. */
object StartupTaskNames {
    fun nameForTask(task: StartupTask<*>) = task.simpleKey()

    fun keyForTask(task: StartupTask<*>) = task.canonicalKey()
}

typealias TaskNames = StartupTaskNames

fun StartupTaskNames.taskKey(task: StartupTask<*>) = keyForTask(task)

typealias StartupTaskUtils = StartupTaskNames

fun StartupTaskUtils.describe(task: StartupTask<*>) = nameForTask(task)

fun StartupTaskNames.taskName(task: StartupTask<*>) = nameForTask(task)
