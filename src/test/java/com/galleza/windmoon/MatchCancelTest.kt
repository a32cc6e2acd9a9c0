package com.galleza.windmoon

import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.discover.OtherPhone
import com.galleza.soulmatch.link.model.MatchState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Video matching cancelled while waiting: the user is in the server's video queue, and after the
 * stop the queue is empty again (another phone's own leave reports how many still wait).
 */
@RunWith(RobolectricTestRunner::class)
class MatchCancelTest {

    @Test
    fun aCancelledVideoMatchLeavesTheQueue() {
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
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            runBlocking { StartMatchTask(activity, 2).run() }

            val video = MatchManager.currentMatch as VideoMatchModel
            var started = false
            video.startMatch(false) { started = true }
            StandIn.until { started }
            val waiting = { server.read("/api/matching/stop_video_match?session=" + other.session) }
            assertTrue(waiting(), waiting().contains("\"waiting\":1"))

            video.stopMatch()
            StandIn.until { waiting().contains("\"waiting\":0") }
            assertTrue(waiting().contains("\"waiting\":0"))
            assertEquals(MatchState.IDLE, video.matchState.value)
        } finally {
            server.stop()
        }
    }
}
