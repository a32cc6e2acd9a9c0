package com.galleza.windmoon

/** Which process of the app this is (main, push service, content viewer). */
typealias ProcessUtils = isValidTarget

fun isMainProcess() = isValidTarget.isMainProcess()
