package com.galleza.windmoon

/** The page path tracker under the name these callers use. */
typealias PageTracker = PagePathTrackTask
