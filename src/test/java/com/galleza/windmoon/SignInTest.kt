package com.galleza.windmoon

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.SignInDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Daily sign-in: the server's sign status opens the sign-in card; signing counts today in. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun signingInCountsTodayOnTheCard() {
        val server = StandIn.start().asHosts()
        try {
            // The sign status the server keeps for the user: two days signed, today not yet.
            val days = (1..7).joinToString(",") { """{"img":"","title":"day $it","count":$it}""" }
            server.seed("/api/common/sign_v2/status",
                """{"count":2,"need_pop":1,"today_sign":0,"ts":${System.currentTimeMillis() / 1000},"ver":3,"setting":[$days]}""")
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            SignIn.showSignIn(activity) {}
            StandIn.until { activity.supportFragmentManager.fragments.any { it is SignInDialog && it.view != null } }
            val card = activity.supportFragmentManager.fragments.filterIsInstance<SignInDialog>().single().requireView()
            val confirm = card.findViewById<TextView>(R.id.signInConfirm)
            assertEquals("已连续签到 2 天", card.findViewById<TextView>(R.id.signInText).text.toString())

            confirm.performClick()
            StandIn.until { !confirm.isEnabled }
            assertFalse(confirm.isEnabled)
            assertEquals("已连续签到 3 天", card.findViewById<TextView>(R.id.signInText).text.toString())
            StandIn.until { SignIn.signedToday.value == true }
            assertEquals(true, SignIn.signedToday.value)
        } finally {
            server.stop()
        }
    }
}
