package com.galleza.soulmatch.track

import com.galleza.windmoon.HomeTrack
import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

/**
 * 卡片播放完成
 */
@TrackEvent(eventName = "card_broad_complete", logType = LogType.Action, sampled = true, realtime = false)
class CardBroadCompleteTrack : HomeTrack(), ProguardKeep
