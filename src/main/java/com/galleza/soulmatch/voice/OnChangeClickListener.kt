/*
 * A click listener that returns early when shouldThrottle reports true. Otherwise it launches a
 * main-dispatcher coroutine that calls onChange, which asks the activity's scriptModel for another
 * script.
 */
package com.galleza.soulmatch.voice

import android.view.View
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OnChangeClickListener(private val activity: VoiceCardCreateActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            onChange(activity)
        }.attachNodeHost(v)
    }
}

/** Asks for another script, as the page's random button does ([OnChangeClickListener]). */
internal fun onChange(activity: VoiceCardCreateActivity) {
    activity.scriptModel.script()
}
