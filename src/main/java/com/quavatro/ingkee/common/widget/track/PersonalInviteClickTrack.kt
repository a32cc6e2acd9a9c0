/*
 * Click tracking event with no fields; its inherited send passes the instance itself to Trackers.
 */
package com.quavatro.ingkee.common.widget.track

import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType

@TrackEvent(name = "personal_invite_click", type = LogType.Click, immediate = false, sampled = false)
class PersonalInviteClickTrack :ShareTrack()
