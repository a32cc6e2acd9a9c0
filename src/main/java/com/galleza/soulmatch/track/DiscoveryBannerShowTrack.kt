/*
 * Reports discovery_banner_show with the current user uid and a page tag, both captured when the
 * instance is built.
 */
package com.galleza.soulmatch.track

import com.galleza.soulmatch.ActivityDialog
import com.galleza.windmoon.TrackEvent
import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.inke.base.track.LogType

@TrackEvent(eventName = "discovery_banner_show", logType = LogType.Action, realtime = false, sampled = false)
class DiscoveryBannerShowTrack(isFromMsg: Boolean) : ProguardKeep {

	var uid = UserManager.ins().uid

	/**
	 * A true isFromMsg selects the message page tag and false the home tag; both properties stay
	 * mutable afterwards.
	 */
	var popup_page = if (isFromMsg) {
		ActivityDialog.getMessagePageTag()
	} else {
		ActivityDialog.getHomePageTag()
	}

	fun send() {
		Trackers.sendTrackData(this)
	}
}
