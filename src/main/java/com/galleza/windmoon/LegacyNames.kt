package com.galleza.windmoon

/** The legacy component's names for the classes that do its ready-phase work. */
typealias AppMonitor = HeartbeatReporter
typealias ApplicationInstaller = ApplicationHolder
