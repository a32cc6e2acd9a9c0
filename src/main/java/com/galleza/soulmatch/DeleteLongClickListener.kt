/*
 * Handles a long press on a voice item by launching a main-thread coroutine that asks
 * DateVoiceManagerActivity to confirm deleting the bound bean, with the job tied to the pressed
 * view through attachNodeHost.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.http.ChatUpVoiceBean
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeleteLongClickListener(
    private val holder: DateVoiceManagerActivity.VoiceViewHolder,
    private val bean: ChatUpVoiceBean
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        MethodTrace.enter(5099)
        kotlinx.coroutines.GlobalScope.launch(Dispatchers.Main) {
            DateVoiceManagerActivity.confirmDelete(holder.activity, bean)
        }.attachNodeHost(v)
        MethodTrace.exit(5099)
        // Returning true marks the long press as consumed, so Android fires no ordinary click
        // after it.
        return true
    }
}
