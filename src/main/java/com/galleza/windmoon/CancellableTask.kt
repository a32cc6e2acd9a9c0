package com.galleza.windmoon

/** Work running in the background that its screen cancels when it goes away. */
typealias CancellableTask = kotlinx.coroutines.Job
