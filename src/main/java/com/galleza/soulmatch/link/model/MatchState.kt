package com.galleza.soulmatch.link.model

/** State of a voice or video match (VoiceMatchModel, MatchManager). */
enum class MatchState {
    IDLE, MATCH_ING;

    companion object {
        // The matching state as the voice and video match views name it.
        val VOICE_MATCHING = MATCH_ING
        val VIDEO_MATCHING = MATCH_ING
    }
}
