package com.galleza.windmoon

/** Runs the tasks that IKStartupProvider discovered, as one [StartupManager] batch. */
object IKStartupManager {
    @Suppress("FunctionName")
    fun Builder() = StartupManager.Builder()
}
