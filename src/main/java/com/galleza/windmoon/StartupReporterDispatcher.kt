package com.galleza.windmoon

/** The startup cost log and its upload. */
typealias StartupReporterDispatcher = StartupReporter

typealias StartupTracker = StartupReporter

val StartupReporter.instance get() = this

fun StartupReporter.setReportUrl(url: String) {
    baseUrl = url
}

/** Counts the operations still pending, sent with the startup report. */
fun interface CountProvider {
    fun getCount(): Int
}

typealias CommonDataProvider = CountProvider
