/*
 * Click handler that toggles playback of a voice item. Clicks flagged by ClickThrottle are
 * ignored. Otherwise a main-thread coroutine passes the activity, the bean, and the holder's
 * play-status view and animation to DateVoiceManagerActivity.togglePlayback.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.http.ChatUpVoiceBean
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PlayClickListener(
    private val holder: DateVoiceManagerActivity.VoiceViewHolder,
    private val bean: ChatUpVoiceBean
) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(19507)
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTrace.exit(19507)
            return
        }
        // The status view and animation are fetched from the holder inside the coroutine, so they
        // are read when it runs, not when the listener is built.
        kotlinx.coroutines.GlobalScope.launch(Dispatchers.Main) {
            DateVoiceManagerActivity.togglePlayback(
                holder.activity,
                bean,
                holder.getPlayStatusView(),
                holder.getVoiceAnimation()
            )
        }.attachNodeHost(v)
        MethodTrace.exit(19507)
    }
}
