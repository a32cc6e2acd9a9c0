package com.galleza.windmoon

/** Media of a moment as its full-screen viewers show it. */
class TimelineMedia {
    /** One video: where it streams from and its cover image. */
    class Video {
        var videoUrl: String = ""
        var coverUrl: String = ""
    }
}
