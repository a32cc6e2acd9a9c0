package com.galleza.windmoon

/** Told once a [StartupManager] batch has run all its tasks. */
interface ProjectCallback {
    fun onBatchReady(elapsedTime: Long, results: MutableList<CostTimeModel?>)
}

typealias StartupListener = ProjectCallback
