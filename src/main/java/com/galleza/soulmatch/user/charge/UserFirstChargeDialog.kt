/*
 * Shows a first-charge promotion as a non-draggable, full-width bottom dialog with close, go and
 * task buttons. setupContent inflates the layout, wires one throttled listener to each button and
 * sends a display track carrying source. Each listener launches a coroutine on the main dispatcher
 * that dismisses the dialog. The go button first opens a UserChargeDialog, and the task button
 * first opens a web page. Both of those also send a click track. Every method pairs a watchPusher
 * enter and exit with the same number.
 */
package com.galleza.soulmatch.user.charge

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.track.FirstChargeClickTrack
import com.galleza.soulmatch.track.FirstChargePostTrack
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityRole
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.resString
import com.galleza.windmoon.watchPusher
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserFirstChargeDialog protected constructor() : BottomBaseDialog(null) {
    /**
     * Read-only from outside. It is forwarded unchanged to the display track and to both click
     * tracks.
     */
    var source: String? = null
        private set

    override fun getGravity(): Int {
        return 1
    }

    override fun getEnterAnimation(): Animation {
        watchPusher.enter(18812)
        // Enter and exit both load the same no_anim resource, so the dialog appears and leaves
        // with identical animation settings.
        val it: Animation = AnimationUtils.loadAnimation(context, R.anim.no_anim)
        watchPusher.exit(18812)
        return it
    }

    override fun getExitAnimation(): Animation {
        watchPusher.enter(18814)
        val it: Animation = AnimationUtils.loadAnimation(context, R.anim.no_anim)
        watchPusher.exit(18814)
        return it
    }

    override fun setupContent(parent: FrameLayout) {
        watchPusher.enter(18817)
        // Inflating with parent as root attaches the layout to parent, which is why the
        // findViewById calls below on parent can find the three buttons.
        View.inflate(parent.context, R.layout.dialog_user_first_charge, parent)

        parent.findViewById<ImageView>(R.id.first_charge_close).apply {
            installAccessibilityRole()
            setOnClickListener(CloseClickListener())
        }
        parent.findViewById<View>(R.id.first_charge_go).apply {
            installAccessibilityRole()
            setOnClickListener(GoClickListener())
        }
        parent.findViewById<View>(R.id.first_charge_task).apply {
            installAccessibilityRole()
            setOnClickListener(TaskClickListener())
        }
        // The display track is sent once per setupContent call, after all listeners are installed.
        FirstChargePostTrack(source).send()
        watchPusher.exit(18817)
    }

    /**
     * Returning false keeps the dialog open when the user taps outside it, so it closes through
     * the button listeners below.
     */
    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }

    fun isDraggable(): Boolean {
        return false
    }

    override fun onDestroyView() {
        watchPusher.enter(18825)
        super.onDestroyView()
        watchPusher.exit(18825)
    }

    private inner class CloseClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            watchPusher.enter(18686)
            // A throttled tap returns early but still calls exit, keeping the enter/exit pair
            // balanced.
            if (view.shouldThrottle()) {
                watchPusher.exit(18686)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                watchPusher.enter(18806)
                dismissAllowingStateLoss()
                watchPusher.exit(18806)
            }.attachNodeHost(view)
            watchPusher.exit(18686)
        }

    }

    private inner class TaskClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            watchPusher.enter(18756)
            if (view.shouldThrottle()) {
                watchPusher.exit(18756)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                watchPusher.enter(18918)
                // The page opens with the clicked view's context before the dialog is dismissed.
                // dismissAllowingStateLoss lets dismissal proceed even after the host has saved
                // its state.
                InKeWebActivity.openLink(view.context, WebKitParam(R.string.url_user_task.resString(), true))
                dismissAllowingStateLoss()
                // "0" tags a task-button click, while the go button sends "1".
                FirstChargeClickTrack(
                        "0",
                        source
                ).send()
                watchPusher.exit(18918)
            }.attachNodeHost(view)
            watchPusher.exit(18756)
        }

    }

    private inner class GoClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            watchPusher.enter(18713)
            if (view.shouldThrottle()) {
                watchPusher.exit(18713)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                watchPusher.enter(18763)
                // The charge dialog is shown with hostActivity() and "9" before this dialog
                // dismisses itself.
                UserChargeDialog(hostActivity(), "9").show()
                dismissAllowingStateLoss()
                FirstChargeClickTrack(
                        "1",
                        source
                ).send()
                watchPusher.exit(18763)
            }.attachNodeHost(view)
            watchPusher.exit(18713)
        }

    }

    /**
     * Returning true requests a full-width dialog.
     */
    override fun isFullWidth(): Boolean {
        return true
    }

    companion object

}
