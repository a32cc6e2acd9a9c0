/*
 * Handles a tap on the daily list entry. Unless the tap is throttled, it switches the activity to
 * its group view on the main thread and opens a web page whose address is built from the family
 * id.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FamilyGroupChatActivityDailyListClick(private val activity: FamilyGroupChatActivity) :
    View.OnClickListener {
    override fun onClick(it: View) {
        MethodTracer.enter(24283)
        // Repeated taps inside the throttle window return early and do nothing.
        if (it.shouldThrottle())
            return MethodTracer.exit(24283)
        GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(19710)
            activity.enterGroupView()
            // The family id fills the format argument of the url string resource.
            val url = activity.getString(R.string.url_family_daily_list, activity.familyChatViewModel.familyId)
            InKeWebActivity.openLink(activity, WebKitParam(url, true))
            MethodTracer.exit(19710)
        }.attachNodeHost(it)
        MethodTracer.exit(24283)
    }
}
