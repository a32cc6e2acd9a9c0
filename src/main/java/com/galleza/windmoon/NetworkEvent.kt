package com.galleza.windmoon

/** The event DeviceStateMonitor posts when connectivity changes. */
typealias NetworkEvent = NetworkChangeEvent
