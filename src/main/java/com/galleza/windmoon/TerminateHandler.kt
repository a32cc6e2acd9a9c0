package com.galleza.windmoon

/** Last step when the application terminates, after every component's onTerminate. */
object TerminateHandler {
    fun onTerminate() {
        // Sends the startup costs collected so far
        StartupManager.flush()
    }
}
