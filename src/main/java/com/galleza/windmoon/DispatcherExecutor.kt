package com.galleza.windmoon

/** The default executor of a [StartupManager] batch. */
typealias DispatcherExecutor = ExecutorManager
