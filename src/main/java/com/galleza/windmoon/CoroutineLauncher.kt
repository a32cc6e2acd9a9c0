package com.galleza.windmoon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** Starts coroutines that belong to no screen, on the main thread. */
object CoroutineLauncher : CoroutineScope by MainScope()
