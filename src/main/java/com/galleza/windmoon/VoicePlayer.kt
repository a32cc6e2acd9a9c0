package com.galleza.windmoon

/**
 * The voice clip player under the name the voice-card, match and chat code use.
 */
typealias VoicePlayer = AudioPlayer
