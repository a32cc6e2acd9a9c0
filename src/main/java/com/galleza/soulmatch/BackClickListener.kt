/*
 * Click handlers for the message list screen. Each onClick first ignores a click that
 * ClickThrottle rejects for the view. Otherwise it launches its work on the main dispatcher in
 * GlobalScope and passes the job and the clicked view to ViewJobBinder.attachNodeHost. The work
 * only calls methods on the IMMessageListActivity given to the listener. Every onClick and
 * coroutine body is wrapped in MethodTrace.enter and exit with one fixed number, and exit is
 * reached on each return path.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ScopeProvider
import com.galleza.windmoon.ViewJobBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Click listener that closes the message list.
 */
class BackClickListener(private val activity: IMMessageListActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(18076)
        // A throttled click returns here, calling MethodTrace.exit with the same number as the
        // enter above so the trace stays paired.
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTrace.exit(18076)
            return
        }
        // The body is dispatched to the main thread as a coroutine, so onClick returns before the
        // activity is finished.
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(12487)
            Logger.handleMessage(AppUtils.formatLogMessage("onBackClick()"))
            activity.finish()
            MethodTrace.exit(12487)
        }
        ViewJobBinder.attachNodeHost(job, v)
        MethodTrace.exit(18076)
    }

    /**
     * Click listener on the other user's avatar: hides the panel and keyboard, then opens the user's profile.
     */
    class AvatarClickListener(
        private val activity: IMMessageListActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            MethodTrace.enter(23441)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(23441)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(9695)
                Logger.handleMessage(AppUtils.formatLogMessage("onOtherUserAvatarClick(): $v"))
                activity.hidePanelAndKeyboard()
                // The profile is opened in a second coroutine from the activity's scope, so the
                // outer job ends right after starting it and is not held by the 100 ms delay.
                ScopeProvider.scopeOf(activity).launch {
                    MethodTrace.enter(20194)
                    delay(100)
                    UserInfoActivity.Builder(activity, activity.targetUserId).show()
                    MethodTrace.exit(20194)
                }
                MethodTrace.exit(9695)
            }
            ViewJobBinder.attachNodeHost(job, v)
            MethodTrace.exit(23441)
        }
    }

    /**
     * Click listener that hides the gift wall tips and the emotion layer, then shows the gift wall.
     */
    class GiftWallClickListener(
        private val activity: IMMessageListActivity
    ): View.OnClickListener {

        override fun onClick(v: View) {
            MethodTrace.enter(22801)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(22801)
                return
            }
            // Tips are hidden through the view model first, then the emotion layer is hidden and
            // the gift wall shown, all in one main-thread coroutine.
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(10532)
                activity.giftTipsViewModel.setHideGiftWallTips()
                activity.hideEmotionLayer()
                activity.showGiftWall()
                MethodTrace.exit(10532)
            }
            ViewJobBinder.attachNodeHost(job, v)
            MethodTrace.exit(22801)
        }
    }
}
