package com.galleza.windmoon

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job

/** The startup cost log and its upload. */
typealias StartupReporterDispatcher = StartupReporter

typealias StartupTracker = StartupReporter

val StartupReporter.instance get() = this

/** The startup log's recorder (StartupMonitorTask names its folder). */
typealias StartupEventRecorder = StartupReporter

@JvmName("recorder")
fun StartupReporter.getInstance() = this

fun StartupReporter.setReportUrl(url: String) {
    baseUrl = url
}

/** Gives the startup report its userId. */
fun interface CountProvider {
    fun getCount(): Int
}

/** The logged-in user's id, for the startup report (the startup monitor's name for it). */
fun interface UidProvider : CountProvider {
    fun getUid(): Int

    override fun getCount(): Int = getUid()
}

typealias CommonDataProvider = UidProvider

/** The startup framework under the startup monitor's name (init, flush). */
typealias StartupMonitor = StartupManager

/**
 * Sends one call of the service off the main thread; every answer goes to onSuccess (the caller
 * reads its dm_error), a failed call to onException.
 */
fun <S, E> RequestManager.request(
    service: Class<S>,
    call: suspend S.() -> E,
    onSuccess: (E) -> Unit,
    onError: (E) -> Unit,
    onException: (Exception) -> Unit
): Job = launchRequest(service, call, onSuccess, onError, {}, null, onException, GlobalScope, defaultHost(), null, null, false)
