/*
 * Opens the video-date description link in the in-app web page and then sends the
 * VideoDateIntroductionClick tracking event.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.track.VideoDateIntroductionClick
import com.galleza.windmoon.GlobalContext
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam

suspend fun videoDateIntroSuspend(fragment: DateUtilFragment, view: View) {
    // fragment.activity is nullable and is passed through as it is, unlike requireActivity used
    // elsewhere.
    InKeWebActivity.openLink(fragment.activity, WebKitParam(GlobalContext.getString(R.string.url_video_date_des), true))
    VideoDateIntroductionClick().send()
}
