package com.galleza.windmoon

/** The voice card track base under the name these events use. */
typealias BaseTrackBean = VoiceCardTrack
