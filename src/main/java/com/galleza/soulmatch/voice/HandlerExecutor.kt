/*
 * Runs each command by posting it to the activity's workerHandler.
 */
package com.galleza.soulmatch.voice

import java.util.concurrent.Executor

class HandlerExecutor(private val owner: DownloadAccompany) : Executor {
    override fun execute(command: Runnable) {
        owner.activity.workerHandler.post(command)
    }
}
