package com.galleza.soulmatch.track

import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers

/** Base of the lucky-ball events: the ids of the users the action went to, set by bind, then send(). */
abstract class BaseLuckDialogBean : ProguardKeep {
    var uids: List<Int> = emptyList()

    fun bind(userIds: List<Int>) {
        uids = userIds
    }

    fun send() {
        Trackers.sendTrackData(this)
    }
}
