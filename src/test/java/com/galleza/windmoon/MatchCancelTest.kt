/*
 * Runs the video match flow against the StandIn server with two users: this app, signed in as uid
 * 1002, and a second user signed in through OtherPhone. Each test sets the sign-in state directly
 * on LoginManager, runs StartMatchTask for match type 2, and takes the VideoMatchModel left in
 * MatchManager.currentMatch. The first test counts the queue through the second user's stop
 * requests. The second test feeds in a match result by hand and reads which screens were started.
 */
package com.galleza.windmoon

import android.Manifest
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.discover.OtherPhone
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.link.model.MatchState
import com.galleza.soulmatch.link.model.MatchUser
import com.galleza.soulmatch.link.model.VideoMatchSucMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Video matching cancelled while waiting: the user is in the server's video queue, and after the
 * stop the queue is empty again (another phone's own leave reports how many still wait).
 */
@RunWith(RobolectricTestRunner::class)
class MatchCancelTest {

    @Test
    fun aCancelledVideoMatchLeavesTheQueue() {
        // The server is stopped in finally, so a failed assertion leaves none running.
        val server = StandIn.start().asHosts()
        try {
            // The second user's session lets the test read the video queue from outside the app.
            val other = OtherPhone.signIn(server.baseUrl, "13900000001", "小美")
            val type = com.quavatro.ingkee.entity.account.LoginTypeModel("login_type_phone", "13800001002")
            type.loginUid = 1002
            LoginManager.getInstance().setLoginType(type)
            val login = com.quavatro.ingkee.entity.account.LoginResultModel()
            login.uid = 1002
            login.session = "s-1002"
            LoginManager.getInstance().setLoginResult(login)
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // StartMatchTask runs inside runBlocking, so the test waits for it before reading
            // currentMatch.
            runBlocking { StartMatchTask(activity, 2).run() }

            val video = MatchManager.currentMatch as VideoMatchModel
            var started = false
            video.startMatch(false) { started = true }
            // startMatch answers through its callback, and until keeps polling until started is
            // set.
            StandIn.until { started }
            // Each call sends a stop for the second user, and the reply reports how many still
            // wait. The lambda reads the server anew on every call, so a count of 1 means only
            // this app's user is queued.
            val waiting = { server.read("/api/matching/stop_video_match?session=" + other.session) }
            // waiting() is called twice here, once for the failure message and once for the check.
            assertTrue(waiting(), waiting().contains("\"waiting\":1"))

            video.stopMatch()
            // The stop reaches the server asynchronously, so the count is polled until it reads 0.
            StandIn.until { waiting().contains("\"waiting\":0") }
            assertTrue(waiting().contains("\"waiting\":0"))
            // After stopMatch the model is back to IDLE.
            assertEquals(MatchState.IDLE, video.matchState.value)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aVideoMatchFoundWhileTheAppIsInFrontCallsTheMatchedUser() {
        val server = StandIn.start().asHosts()
        try {
            val other = OtherPhone.signIn(server.baseUrl, "13900000001", "小美")
            val type = com.quavatro.ingkee.entity.account.LoginTypeModel("login_type_phone", "13800001002")
            type.loginUid = 1002
            LoginManager.getInstance().setLoginType(type)
            val login = com.quavatro.ingkee.entity.account.LoginResultModel()
            login.uid = 1002
            login.session = "s-1002"
            LoginManager.getInstance().setLoginResult(login)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            runBlocking { StartMatchTask(activity, 2).run() }
            val video = MatchManager.currentMatch as VideoMatchModel
            var started = false
            video.startMatch(false) { started = true }
            StandIn.until { started }

            // the server found the other phone: this user sent the match, so it calls
            video.onMatchSuccess(VideoMatchSucMessage(MatchUser(1002), MatchUser(other.uid.toInt())))
            // Runs the work posted to the main thread, so the screen start is recorded before it
            // is read.
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity gives null once drained, which ends the sequence. Every started
            // screen is collected, so the call screen need not be the first.
            val screens = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList()
            assertTrue(screens.toString(), VideoLinkOne2OneActivity::class.java.name in screens)
            // Once the call screen is started, the model stays in MATCH_ING rather than going back
            // to IDLE.
            assertEquals(MatchState.MATCH_ING, video.matchState.value)
        } finally {
            server.stop()
        }
    }
}
