/*
 * Action event record for card_complete that adds an Int card_id, 0 by default, beside the uid,
 * script_id and background_id the other voice tracks carry.
 */
package com.galleza.soulmatch.voice.track

import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.IngKeeBaseView
import com.quavatro.inke.base.track.LogType

@IngKeeBaseView(
    eventId = "card_complete",
    type = LogType.Action,
    realTime = false,
    exposure = false
)
class PublishSuccessTrack(
    val uid: Int = LoggedInUser.getInstance().uid,
    val script_id: String = "",
    val background_id: String = "",
    val card_id: Int = 0,
): IVoiceCardTracker
