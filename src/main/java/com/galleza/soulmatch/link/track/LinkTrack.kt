/*
 * Marker interface for the link track classes, extending ProguardKeep and holding the link type
 * codes.
 */
package com.galleza.soulmatch.link.track

import com.quavatro.ingkee.base.utils.ProguardKeep

interface LinkTrack : ProguardKeep {
    companion object {
        /**
         * Codes run from 1 to 6, so a track whose type is left at its default of 0 matches none of
         * them.
         */
        const val LINK_TYPE_ANONYMOUS = 1
        const val LINK_TYPE_ONE2ONE = 2
        const val LINK_TYPE_ONE2ONE_MATCH_AUDIO = 3
        const val LINK_TYPE_ONE2ONE_MATCH_VIDEO = 4
        const val LINK_TYPE_ONE2ONE_VIDEO = 5
        const val LINK_TYPE_VIDEO_DATE = 6
    }
}
