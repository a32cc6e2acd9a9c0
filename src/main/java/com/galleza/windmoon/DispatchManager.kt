package com.galleza.windmoon

/** Runs a batch's tasks and collects their outcomes. */
internal interface DispatchManager {
    fun start()

    fun onStart()

    fun onResult(task: StartupTask<*>, result: Any?)
}
