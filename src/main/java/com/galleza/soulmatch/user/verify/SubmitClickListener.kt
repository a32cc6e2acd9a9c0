/*
 * Submit handler that either shows the current verification failure or forwards to the fragment's
 * submitVerify. Clicks the throttle check rejects return at once. For each other click, a
 * main-thread coroutine bound to the view sends a confirm-click track event first. When a failure
 * is shown, the error view's text is toasted, a result track event records which failure views are
 * visible, and submission is skipped.
 */
package com.galleza.soulmatch.user.verify

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.galleza.soulmatch.R
import com.galleza.soulmatch.track.AuthenticationConfirmClickTrack
import com.galleza.soulmatch.track.AuthenticationResultTrack
import com.galleza.windmoon.AppHooks
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SubmitClickListener(
    private val fragment: UserVerifyInputFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        AppHooks.enter(19145)
        if (v.shouldThrottle()) {
            AppHooks.exit(19145)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            AppHooks.enter(19146)
            AuthenticationConfirmClickTrack().send()
            // This branch returns early from the coroutine, so submitVerify never runs while a
            // failure is shown.
            if (fragment.isFailureShown()) {
                val msg = (fragment.findCachedViewById(R.id.error) as TextView).text.toString()
                msg.postToast()
                
                // When both views are visible, only label "4" is sent. In the else branch at most
                // one view is visible, so either "2" or "3" goes out, or nothing when neither view
                // is visible.
                if ((fragment.findCachedViewById(R.id.fail4001) as TextView).isVisible
                    && (fragment.findCachedViewById(R.id.fail4002) as TextView).isVisible
                ) {
                    AuthenticationResultTrack("4").send()
                } else {
                    if ((fragment.findCachedViewById(R.id.fail4001) as TextView).isVisible) {
                        AuthenticationResultTrack("2").send()
                    }
                    if ((fragment.findCachedViewById(R.id.fail4002) as TextView).isVisible) {
                        AuthenticationResultTrack("3").send()
                    }
                }
                
                AppHooks.exit(19146)
                return@launch
            }
            
            // Reached only when isFailureShown returned false.
            fragment.submitVerify()
            AppHooks.exit(19146)
        }
        job.bindTo(v)
        AppHooks.exit(19145)
    }
}
