/*
 * Decides whether an avatar frame or a medal is shown by comparing its level with the page level.
 * An item shows only when its level is above 0 and no more than pageLevel. Each public call is
 * wrapped in a MethodTrace enter and exit with its own fixed id.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.fresco.FramedAvatarViewOpt

object FrameMedalHelper {
     fun showFrame(frameLevel: Int,
                             pageLevel: Int,
                             view: FramedAvatarViewOpt,
                             stFrame: String,
                             dyFrame: String) {
        MethodTrace.traceEnter(8667)
        AppLogger.debug("handleShowFrame, frameLevel = $frameLevel, pageLevel = $pageLevel")
        // For example, frameLevel 3 with pageLevel 2 fails, so the frame is cleared with empty
        // strings.
        if (isLevelReached(frameLevel, pageLevel)) {
            // The dynamic frame is passed first, then the static one.
            view.setFrame(dyFrame, stFrame)
        } else {
            view.setFrame("", "")
        }
        MethodTrace.traceExit(8667)
    }

     fun canShowMedal(medalLevel: Int, pageLevel: Int): Boolean {
        MethodTrace.traceEnter(8668)
        AppLogger.debug("canShowMedal, medalLevel = $medalLevel, pageLevel = $pageLevel")
        val debug = medalLevel > 0 && medalLevel <= pageLevel
        MethodTrace.traceExit(8668)
        return debug
    }

    private fun isLevelReached(level: Int, pageLevel: Int): Boolean {
        return level > 0 && level <= pageLevel
    }
}
