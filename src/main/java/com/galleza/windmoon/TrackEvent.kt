package com.galleza.windmoon

import com.quavatro.inke.base.track.LogType

/**
 * Marks a class whose instances are sent as track events (see DefaultTrackDataFactory). The event
 * id is whichever of linkModel, eventName, name, eventId or link is set, and the type whichever of
 * logType, type, linkModelLogType or category is not Action (else Action); track classes differ
 * in which of these names they set. The remaining flags are kept as each event declares them.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TrackEvent(
    val linkModel: String = "",
    val eventName: String = "",
    val name: String = "",
    val eventId: String = "",
    val link: String = "",
    val logType: LogType = LogType.Action,
    val type: LogType = LogType.Action,
    val linkModelLogType: LogType = LogType.Action,
    val category: LogType = LogType.Action,
    val linkHelper: Boolean = false,
    val linkSwitch: Boolean = false,
    val isDebugBuild: Boolean = false,
    val sampled: Boolean = false,
    val realTime: Boolean = false,
    val realtime: Boolean = false,
    val isRealTime: Boolean = false,
    val immediate: Boolean = false,
    val isImmediate: Boolean = false,
    val sendNow: Boolean = false,
    val persist: Boolean = false,
    val upload: Boolean = false,
    val uploadEnabled: Boolean = false,
    val cacheable: Boolean = false,
    val cache: Boolean = false,
    val enabled: Boolean = true
)

/** The name some track classes give the same annotation. */
typealias TrackLog = TrackEvent
