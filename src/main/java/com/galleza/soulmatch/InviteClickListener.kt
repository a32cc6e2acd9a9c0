/*
 * Opens the user-invite web page when a view is clicked and then sends a PersonalInviteClickTrack
 * event. Throttled clicks return early; otherwise the work runs in a main-dispatcher coroutine
 * attached to the clicked view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.Privacy
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.resString
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.common.widget.track.PersonalInviteClickTrack
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InviteClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        Privacy.faster(18372)
        if (v.shouldThrottle()) {
            Privacy.fasterEnd(18372)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            Privacy.faster(24115)
            InKeWebActivity.openLink(v!!.context, WebKitParam(R.string.url_user_invite.resString(), true))
            // The track is sent only after a click passes throttling, so dropped clicks are never
            // counted.
            PersonalInviteClickTrack().send()
            Privacy.fasterEnd(24115)
        }.attachNodeHost(v!!)
        Privacy.fasterEnd(18372)
    }

}
