package com.galleza.windmoon

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.LinkMatchActivity
import com.galleza.soulmatch.link.fragment.MatchWaitingFragment
import com.galleza.soulmatch.link.model.MatchState
import com.galleza.soulmatch.link.model.MatchUser
import com.galleza.soulmatch.link.model.VoiceMatchSucMessage
import com.galleza.soulmatch.repository.entity.UserModelEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Voice matching: the server's premise check passes and the match screen opens; the match request
 * the screen then sends puts the signed-in user in the voice queue and matching goes on.
 */
@RunWith(RobolectricTestRunner::class)
class MatchStartTest {

    @Test
    fun passedPremiseCheckOpensTheScreenAndMatchingStarts() {
        val server = StandIn.program()
        try {
            // a returning user: the match queue is per user
            val type = com.quavatro.ingkee.entity.account.LoginTypeModel("login_type_phone", "13800001001")
            type.loginUid = 1001
            LoginManager.getInstance().setLoginType(type)
            val login = com.quavatro.ingkee.entity.account.LoginResultModel()
            login.uid = 1001
            login.session = "s-1001"
            LoginManager.getInstance().setLoginResult(login)
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            runBlocking { StartMatchTask(activity, 1).run() }

            val screen = shadowOf(activity).nextStartedActivity
            assertEquals(LinkMatchActivity::class.java.name, screen.component!!.className)
            assertEquals(1, screen.getIntExtra("matchType", 0))
            val voice = MatchManager.currentMatch as VoiceMatchModel
            var started = false
            voice.startMatch(false) { started = true }
            StandIn.until { started }
            assertEquals(true, started)
            assertEquals(MatchState.MATCH_ING, voice.matchState.value)

            // a partner found while the app is in front: the match goes on to the link
            voice.onMatchSuccess(VoiceMatchSucMessage(MatchUser(1001), MatchUser(1002)))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(MatchState.MATCH_ING, voice.matchState.value)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aVideoMatchWaitingScreenRebuiltByTheSystemStaysAVideoMatch() {
        // a user of gender 1 waiting for a video match (type 2) may not wait in the background
        UserRepository.getInstance().setUserModel(UserModelEntity().apply { gender = 1 })
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val waiting = MatchWaitingFragment(2)

        // the system rebuilds a fragment by its class name and hands it the arguments it had
        val rebuilt = screen.supportFragmentManager.fragmentFactory
            .instantiate(javaClass.classLoader!!, MatchWaitingFragment::class.java.name)
            .apply { arguments = waiting.arguments }
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, rebuilt).commitNow()
        assertEquals(View.GONE, rebuilt.requireView().findViewById<View>(R.id.btnWaitBehind).visibility)
    }
}
