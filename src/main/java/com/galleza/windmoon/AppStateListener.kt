package com.galleza.windmoon

/** The app foreground/background callback, which AppInitializer notifies (see ReportFragment). */
typealias AppStateListener = ReportFragment
