package com.galleza.windmoon

/** The app log ([AppLog]) under the short name the video date handlers use. */
typealias LOG = AppLog
