/*
 * Function object that creates a new VoiceMatchModel per call; MatchManager invokes it once,
 * lazily.
 */
package com.galleza.windmoon

internal class VoiceModelFactory : (() -> VoiceMatchModel) {
    override fun invoke(): VoiceMatchModel = VoiceMatchModel()
}
