/*
 * Copies an SVGA audio item's key, frame range and timing, replacing any null number with 0, and
 * holds mutable slots for the current frame and the pause frame.
 */
package com.galleza.windmoon

import com.opensource.svgaplayer.proto.AudioEntity

class SvgaAudioEntity(audioItem: AudioEntity) {
    private val audioKey: String? = audioItem.audioKey
    val startFrame: Int = audioItem.startFrame ?: 0
    val endFrame: Int = audioItem.endFrame ?: 0
    private val startTime: Int = audioItem.startTime ?: 0
    private val totalTime: Int = audioItem.totalTime ?: 0

    var currentFrame: Int? = null
    var pauseFrame: Int? = null
}
