package com.galleza.windmoon

/** Whether a wired or wireless headset is connected, as MeetLiveComponent follows it. */
typealias HeadsetMonitor = MeetLiveComponent.Companion
