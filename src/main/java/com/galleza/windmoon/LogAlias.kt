package com.galleza.windmoon

/** The app log under the short name ShareActionProvider uses. */
typealias Log = Logger
