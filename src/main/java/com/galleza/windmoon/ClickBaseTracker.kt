package com.galleza.windmoon

/** The track-event base under the name these events use: send() hands the event to Trackers. */
typealias ClickBaseTracker = BaseTrackData
