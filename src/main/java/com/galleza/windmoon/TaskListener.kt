/*
 * Listener for start, stop and each finished startup task's result.
 */
package com.galleza.windmoon

interface TaskListener {

    fun onStart()

    fun onStop()

    fun onResult(task: StartupTask<*>, result: Any)
}
