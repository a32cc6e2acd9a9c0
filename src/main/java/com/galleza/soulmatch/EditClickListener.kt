/*
 * Click handler that opens remark editing for a voice item: clicks flagged by ClickThrottle are
 * dropped, otherwise a main-thread coroutine calls DateVoiceManagerActivity.editRemark with the
 * holder's activity and bean, attached to the clicked view.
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

class EditClickListener(
    private val holder: DateVoiceManagerActivity.VoiceViewHolder,
    private val bean: ChatUpVoiceBean
) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(20337)
        // The trace is exited before the early return, so every enter stays paired with an exit.
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTrace.exit(20337)
            return
        }
        kotlinx.coroutines.GlobalScope.launch(Dispatchers.Main) {
            DateVoiceManagerActivity.editRemark(holder.activity, bean)
        }.attachNodeHost(v)
        MethodTrace.exit(20337)
    }
}
