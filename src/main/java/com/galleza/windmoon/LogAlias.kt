package com.galleza.windmoon

/** The app log under the short name AppStateComponent uses. */
typealias Log = Logger
