package com.galleza.windmoon

/** Heights of the group chat pages' overlay bars under the title. */
object ChatLayoutSizes {
    /** The enter-group banner: as tall as its entry animation (48dp). */
    fun enterGroupHeight(): Int = dp(48)

    /** The broadcast bar. */
    fun broadcastHeight(): Int = dp(40)
}
