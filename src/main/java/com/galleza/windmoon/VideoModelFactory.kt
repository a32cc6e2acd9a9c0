/*
 * Function object that creates a new VideoMatchModel per call; MatchManager invokes it once,
 * lazily.
 */
package com.galleza.windmoon

internal class VideoModelFactory : (() -> VideoMatchModel) {
    override fun invoke(): VideoMatchModel = VideoMatchModel()
}
