/*
 * Decides whether to prompt the user to verify their identity, and draws the centered prompt with
 * its two buttons. checkAndShow loads the user and skips anyone whose gender is not 0 or who is
 * already authenticated. It then asks the server for the authentication status and reads a per-uid
 * timestamp from preferences. If the status is 0 and the dialog has not been shown today, it
 * enqueues a task on DialogQueue. When the queue runs that task, it stores the current time and
 * returns the dialog. setupContent then inflates the layout, sends the page track and wires the
 * verify and close buttons.
 */
package com.galleza.soulmatch.user.verify

import android.text.format.DateUtils
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.soulmatch.track.AuthenticationGuideClickTrack
import com.galleza.soulmatch.track.AuthenticationGuidePageTrack
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.DialogQueue
import com.galleza.windmoon.HideConfigTask
import com.galleza.windmoon.Preferences
import com.galleza.windmoon.PrioritizedTask
import com.galleza.windmoon.RequestLauncher
import com.galleza.windmoon.UserApi
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.attachTo
import com.galleza.windmoon.createRadioButton
import com.galleza.windmoon.isClickThrottled
import com.galleza.windmoon.user
import com.galleza.windmoon.prepareClick
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserVerifyGuideDialog(fragmentActivity: FragmentActivity) : BottomBaseDialog(fragmentActivity) {

    companion object {
        /**
         * Appended to the current uid so each account keeps its own timestamp; for example, uid 42
         * gives the key "42_lastShowTime".
         */
        private val lastShowTimeKey = "_lastShowTime"

        fun checkAndShow(activity: FragmentActivity) {
            // The whole check runs only while the hide config is off (not a white package); with it
            // on, this returns without showing anything.
            if (!HideConfigTask.isReady()) {
                UserRepository.instance.user(activity, createRadioButton<UserModelWrapper> { userModel ->
                    val user = userModel?.user ?: return@createRadioButton
                    // A null user, a gender other than 0 or a set authentication flag ends the
                    // flow here, before any network request is made.
                    if (user.gender != 0 || user.authentication)
                        return@createRadioButton

                    // The local flag is checked again against the server; a response with null
                    // data ends the flow silently.
                    RequestLauncher.launchRequest(UserApi::class.java, {
                        it.getAuthenticationStatus(UserManager.getInstance().getUid())
                    }, {
                        val status = it.data ?: return@launchRequest
                        if (status.status == 0) { // not authenticated
                            val ipc = Preferences("UserVerifyGuide")
                            // The default 0L means the dialog was never shown, and that epoch time
                            // is never today, so a first-time user passes the daily check.
                            val lastShowTime = ipc.getValue(
                                UserManager.getInstance().getUid().toString() + lastShowTimeKey,
                                0L
                            )
                            // show the guide at most once a day
                            if (DateUtils.isToday(lastShowTime).not()) {
                                // The timestamp is written inside the queued task, so it is
                                // recorded when the queue runs the task rather than when it is
                                // enqueued.
                                DialogQueue.enqueue(PrioritizedTask(6) { _, _ ->
                                    ipc.putValue(
                                        UserManager.getInstance().getUid().toString() + lastShowTimeKey,
                                        false,
                                        System.currentTimeMillis()
                                    )
                                    // The dialog is handed back already completed, so the queue
                                    // receives it without waiting.
                                    CompletableDeferred(UserVerifyGuideDialog(activity))
                                })
                            }
                        }
                    })
                })
            }
        }
    }

    override fun setupContent(parent: FrameLayout) {
        View.inflate(context, R.layout.dialog_user_verify_guide, parent)
        AuthenticationGuidePageTrack().send()

        val btnUserVerify = parent.findViewById<TextView>(R.id.btnUserVerify)
        btnUserVerify.prepareClick()
        btnUserVerify.setOnClickListener { view ->
            // ignore clicks that come too quickly after the previous one
            if (view.isClickThrottled()) return@setOnClickListener
            val job = GlobalScope.launch(Dispatchers.Main) {
                AuthenticationGuideClickTrack().send()
                // The click track is sent first, then the verification activity starts, and only
                // after that is the dialog dismissed.
                UserVerifyActivity.Starter(hostActivity()).launch()
                dismiss()
            }
            job.attachTo(view)
        }
        val btnClose = parent.findViewById<View>(R.id.btnClose)
        btnClose.prepareClick()
        btnClose.setOnClickListener { view ->
            if (view.isClickThrottled()) return@setOnClickListener
            val job = GlobalScope.launch(Dispatchers.Main) {
                dismiss()
            }
            job.attachTo(view)
        }
    }

    /**
     * The enter and exit animations both load no_anim, so the dialog appears and disappears
     * without visible motion.
     */
    override fun runEnterAnimation(): Animation =
            AnimationUtils.loadAnimation(context, R.anim.no_anim)

    override fun getExitAnimation(): Animation =
            AnimationUtils.loadAnimation(context, R.anim.no_anim)

    /**
     * Together with the disabled outside-click dismissal, this leaves the two buttons wired in
     * setupContent as this class's ways to close the dialog.
     */
    override fun isCancelableByUser(): Boolean {
        return false
    }

    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }

    override fun useCustomStyle(): Boolean {
        return true
    }

    override fun getGravity(): Int {
        return Gravity.CENTER_VERTICAL
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
