package com.galleza.windmoon

/** The LDPlayer emulator check ([LeidianDetector]) under the name the SVGA view uses. */
object VirtualBoxUtil {
    @JvmStatic
    fun ins(): LeidianDetector = LeidianDetector.getInstance()
}
