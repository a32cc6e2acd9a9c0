package com.galleza.windmoon

/** The track-event annotation under the name these track classes use. */
typealias Track = TrackEvent
