package com.galleza.windmoon

/** Where a track event happened. */
object TrackInfo {
    /** The page the user is on, as the page path tracker last saw it. */
    fun current(): String = PagePathTrackTask.getCurrentView()
}
