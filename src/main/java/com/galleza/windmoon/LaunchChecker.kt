package com.galleza.windmoon

/** The launcher's storage check before it starts. */
typealias LaunchChecker = LowMemoryChecker
