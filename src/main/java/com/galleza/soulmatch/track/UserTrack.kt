package com.galleza.soulmatch.track

/** Track-event base under the name these events use: send() hands the event to Trackers. */
typealias UserTrack = com.galleza.windmoon.BaseTrackData
