package com.galleza.windmoon

/** What OverlapProvider provides (written from it: made by doViewsOverlap(); no caller reads a member). */
class doViewsOverlap {
    companion object {
        operator fun invoke(): doViewsOverlap = doViewsOverlap()
    }
}
