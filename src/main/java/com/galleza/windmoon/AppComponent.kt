package com.galleza.windmoon

/**
 * A component of [ComponentCenter]: its phase tasks and memory callbacks. The components name
 * their base under these names too.
 */
typealias AppComponent = AppCallbacks

typealias AppTaskProvider = AppCallbacks
typealias ComponentBase = AppCallbacks
typealias BaseComponent = AppCallbacks
typealias StartupTaskProvider = AppCallbacks
typealias BaseManager = AppCallbacks
typealias LancetBase = AppCallbacks
typealias AppModule = AppCallbacks
typealias BaseAppTask = AppCallbacks
typealias AppStartupTask = AppCallbacks
typealias BaseInitTask = AppCallbacks
