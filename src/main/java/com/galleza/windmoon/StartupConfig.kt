/*
 * Get-named extensions that each return one StartupParams field unchanged.
 */
package com.galleza.windmoon

/** A [StartupManager] batch's settings. */
typealias StartupConfig = StartupParams

fun StartupConfig.getMaxRequests() = maxRequests
fun StartupConfig.getExecutor() = executor
fun StartupConfig.getCallback() = projectCallback
fun StartupConfig.getAwaitTimeout() = awaitTimeout
