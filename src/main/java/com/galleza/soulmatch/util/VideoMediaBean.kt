/*
 * Video media entry that adds a display name, a duration defaulting to -1 and a settable cover
 * path.
 */
package com.galleza.soulmatch.util

class VideoMediaBean(
        id: String,
        path: String,
        dateAdd: String,
        albumId: String,
        albumName: String,
        val displayName: String? = null,
        val duration: Int = -1,
        cover: String = ""
) : AbsMediaBean(id, path, dateAdd, albumId, albumName) {

    var cover: String = cover
        /**
         * Returns the current field, so later assignments take effect.
         */
        override fun cover(): String = cover

}
