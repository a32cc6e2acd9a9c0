package com.galleza.soulmatch.track

/** Track-event base under the name the video date events use: send() hands the event to Trackers. */
typealias BaseDateUtilTrackBean = com.galleza.windmoon.BaseTrackData
