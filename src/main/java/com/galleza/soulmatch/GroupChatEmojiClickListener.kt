/*
 * Toggles the group chat's emoji panel against the soft keyboard. If the panel layout is visible,
 * a tap shows the keyboard on the text field and deselects the emoji button. Otherwise the
 * keyboard is hidden, and after a 100 ms delay the panel is made visible and the button selected.
 * The work runs in a main-thread coroutine after a throttle check, and the emotion list is hidden
 * first in both branches.
 */
package com.galleza.soulmatch

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout
import com.galleza.windmoon.LifecycleScopes
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTracer
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.galleza.windmoon.ViewJobs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GroupChatEmojiClickListener(
        private val activity: GroupChatActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTracer.traceEnter(11083);
        // A throttled click returns at once and closes the trace it opened.
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTracer.traceExit(11083);
            return;
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.traceEnter(18654);
            GroupChatActivity.hideEmotionListFor(activity)
            with(activity) {
                if (findViewById<KPSwitchPanelRelativeLayout>(R.id.groupChatSoftInputLayout).visibility == View.VISIBLE) {
                    KeyboardUtil.showKeyboard(findViewById<AppCompatEditText>(R.id.groupChatText))
                    findViewById<ImageView>(R.id.groupChatEmoji).isSelected = false
                } else {
                    // Hide input method window first
                    (findViewById<KPSwitchPanelRelativeLayout>(R.id.groupChatSoftInputLayout).context as Activity).currentFocus?.let { KeyboardUtil.hideKeyboard(it) }
                    // The panel is shown from a separate coroutine in the activity's scope. It
                    // waits 100 ms, so the keyboard hide above is requested before the panel
                    // appears in its place.
                    LifecycleScopes.scopeOf(activity).launch(Dispatchers.Main) {
                        MethodTracer.traceEnter(24512);
                        delay(100L)
                        findViewById<KPSwitchPanelRelativeLayout>(R.id.groupChatSoftInputLayout).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.groupChatEmoji).isSelected = true
                        MethodTracer.traceExit(24512);
                    }
                }
            }
            MethodTracer.traceExit(18654);
        }
        ViewJobs.bindHost(job, v);
        MethodTracer.traceExit(11083);
    }
}
