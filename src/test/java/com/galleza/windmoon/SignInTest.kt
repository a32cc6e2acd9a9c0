package com.galleza.windmoon

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.SignInDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Daily sign-in: the server's sign status opens the card with the operator's rewards; signing counts today in, once. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun signingInCountsTodayOnceAndASecondSignIsRefused() {
        val server = StandIn.start().asHosts()
        try {
            // The operator's rewards, a day each; the user has not signed in yet.
            val days = (1..7).joinToString(",") { """{"img":"","title":"金币","count":$it}""" }
            server.seed("/stand-in/sign", """{"setting":[$days]}""")
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            SignIn.showSignIn(activity) {}
            StandIn.until { activity.supportFragmentManager.fragments.any { it is SignInDialog && it.view != null } }
            val card = activity.supportFragmentManager.fragments.filterIsInstance<SignInDialog>().single().requireView()
            val confirm = card.findViewById<TextView>(R.id.signInConfirm)
            assertEquals("已连续签到 0 天", card.findViewById<TextView>(R.id.signInText).text.toString())
            assertTrue(confirm.isEnabled)

            confirm.performClick()
            StandIn.until { !confirm.isEnabled }
            assertFalse(confirm.isEnabled)
            assertEquals("已连续签到 1 天", card.findViewById<TextView>(R.id.signInText).text.toString())
            assertTrue(server.read("/api/common/sign_v2/status").contains("\"today_sign\":1"))

            // The same day again (past the tap throttle, before the card closes itself): the server
            // refuses and the card says so.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            confirm.performClick()
            StandIn.until { ShadowToast.getTextOfLatestToast() == "签到失败，请再试试吧" }
            assertEquals("签到失败，请再试试吧", ShadowToast.getTextOfLatestToast())
        } finally {
            server.stop()
        }
    }
}
