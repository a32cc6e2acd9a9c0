/*
 * Skips a click when shouldThrottle reports true; otherwise launches a coroutine on the main
 * dispatcher that calls the activity's applyBackground with the clicked view.
 */
package com.galleza.soulmatch.voice

import android.view.View
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ApplyBackgroundClickListener(private val activity: VoiceCardCreateActivity) : View.OnClickListener {

  override fun onClick(view: View) {
    if(shouldThrottle(view)) {
      return
    }

    GlobalScope.launch(Dispatchers.Main) {
      activity.applyBackground(view)
    }.bindToView(view)
  }
}
