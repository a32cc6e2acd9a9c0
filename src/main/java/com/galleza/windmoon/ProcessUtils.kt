package com.galleza.windmoon

/** Which process of the app this is (main, push service, content viewer). */
object ProcessUtils {
    @JvmStatic
    fun isMainProcess(): Boolean = isValidTarget.isMainProcess()
}

fun isMainProcess() = ProcessUtils.isMainProcess()
