package com.galleza.windmoon

/** The page path tracker under the name these callers use. */
typealias PageTracker = PagePathTrackTask

/** The page path tracker, under the name the ID card upload reports the camera page through. */
typealias DataReportManager = PagePathTrackTask
