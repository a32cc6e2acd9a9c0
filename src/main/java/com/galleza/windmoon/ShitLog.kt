package com.galleza.windmoon

/** The LogRecorder log calls under the name this code uses. */
typealias ShitLog = LogRecorder
