package com.galleza.windmoon

/** The app foreground/background callback, which AppInitializer notifies (see ForegroundListener). */
typealias AppStateListener = ForegroundListener
