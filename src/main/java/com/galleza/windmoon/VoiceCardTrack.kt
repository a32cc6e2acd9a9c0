/*
 * Holds tracking fields for a voice card. bind copies them from a feed bean, then send passes the
 * whole object to Trackers.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.VoiceCardFeedBean

abstract class VoiceCardTrack {


   var  card_id= 0
    var  send_uid = 0
    var  view_uid = 0
    var  script_id = 0
    var  background_id = 0
    fun bind(data: VoiceCardFeedBean) {
        // Null bean fields fall back to 0, and view_uid comes from the current user, not from the
        // card's sender.
        card_id =(data.id ?: 0)
        send_uid =(( data.uid ?: 0))
        view_uid =(UserManager.getInstance().uid)
        script_id =(data.dramaId ?: 0)
        background_id =(data.backgroundId ?: 0)

    }

    fun send() {
        com.quavatro.ingkee.mechanism.track.Trackers.sendTrackData(this)
    }

}
