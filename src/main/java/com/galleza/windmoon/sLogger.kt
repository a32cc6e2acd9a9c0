package com.galleza.windmoon

/** The app log ([AppLogger]) under the name these files log through. */
val sLogger = AppLogger
