/*
 * Takes daily sign-in from SignIn.showSignIn to the server's record, using a StandIn program
 * server seeded with reward settings. Each card test waits for the SignInDialog's view, then reads
 * the streak text and the confirm button's enabled state before and after signing. A second test
 * sets eight reward days on a user already signed in today. The last test shows
 * SignInSuccessDialog keeping its reward and day count when the activity is recreated.
 */
package com.galleza.windmoon

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.SignInDialog
import com.galleza.soulmatch.SignInSuccessDialog
import com.galleza.soulmatch.http.SignStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Daily sign-in: the server's sign status opens the card with the operator's rewards; signing counts today in, once a day. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun signingInCountsTodayInAndTheCardOffersNoSecondSignIn() {
        val server = StandIn.program()
        try {
            // The operator's rewards, a day each; the user has not signed in yet.
            val days = (1..7).joinToString(",") { """{"img":"","title":"金币","count":$it}""" }
            // Seven reward entries with counts 1 to 7, each holding img, title and count, wrapped
            // as the setting array.
            server.seed("/stand-in/sign", """{"setting":[$days]}""")
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            SignIn.showSignIn(activity) {}
            // The card appears asynchronously, so this waits until a SignInDialog has a view
            // before requireView is called below.
            StandIn.until { activity.supportFragmentManager.fragments.any { it is SignInDialog && it.view != null } }
            // single() fails if more than one card is shown, so this also checks that the card
            // opens once.
            val card = activity.supportFragmentManager.fragments.filterIsInstance<SignInDialog>().single().requireView()
            val confirm = card.findViewById<TextView>(R.id.signInConfirm)
            // A count of 0 and an enabled button mean the server reported no sign-in yet today.
            assertEquals("已连续签到 0 天", card.findViewById<TextView>(R.id.signInText).text.toString())
            assertTrue(confirm.isEnabled)

            // The click starts the sign-in; waiting for the button to disable covers the round
            // trip before the text is read.
            confirm.performClick()
            StandIn.until { !confirm.isEnabled }
            assertFalse(confirm.isEnabled)
            assertEquals("已连续签到 1 天", card.findViewById<TextView>(R.id.signInText).text.toString())
            // The server's own status has to record today's sign-in, not only the card.
            assertTrue(server.read("/api/common/sign_v2/status").contains("\"today_sign\":1"))

            // Opened again the same day: the card offers no second sign-in.
            activity.supportFragmentManager.fragments.filterIsInstance<SignInDialog>().forEach { it.dismiss() }
            // Waits until the dismissal has removed the fragment, so the next lookup finds only
            // the new card.
            StandIn.until { activity.supportFragmentManager.fragments.none { it is SignInDialog } }
            // The second card reads the status again: the count stays 1 and confirm stays
            // disabled.
            SignIn.showSignIn(activity) {}
            StandIn.until { activity.supportFragmentManager.fragments.any { it is SignInDialog && it.view != null } }
            val again = activity.supportFragmentManager.fragments.filterIsInstance<SignInDialog>().single().requireView()
            assertEquals("已连续签到 1 天", again.findViewById<TextView>(R.id.signInText).text.toString())
            assertFalse(again.findViewById<TextView>(R.id.signInConfirm).isEnabled)
        } finally {
            server.stop()
        }
    }

    @Test
    fun withMoreRewardDaysThanTheCardShowsASignedUserIsOfferedNoSecondSignIn() {
        val server = StandIn.program()
        var activity: FragmentActivity? = null
        try {
            // The operator sets eight days of rewards (the card shows seven); the user signed in
            // earlier today.
            val days = (1..8).joinToString(",") { """{"img":"","title":"金币","count":$it}""" }
            server.seed("/stand-in/sign", """{"setting":[$days]}""")
            // Reading the sign endpoint once before any card opens is what makes the card below
            // show a count of 1.
            server.read("/api/common/sign_v2")
            val shown = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            activity = shown
            SignIn.showSignIn(shown) {}
            StandIn.until { shown.supportFragmentManager.fragments.any { it is SignInDialog && it.view != null } }
            val card = shown.supportFragmentManager.fragments.filterIsInstance<SignInDialog>().single().requireView()
            // With eight reward days set, the card still shows the single signed day and blocks a
            // second sign-in.
            assertEquals("已连续签到 1 天", card.findViewById<TextView>(R.id.signInText).text.toString())
            assertFalse(card.findViewById<TextView>(R.id.signInConfirm).isEnabled)
        } finally {
            // The user closes the card, so the process-wide dialog queue moves on and shows the
            // next case's card.
            activity?.supportFragmentManager?.fragments?.filterIsInstance<SignInDialog>()?.forEach { it.dismiss() }
            server.stop()
        }
    }

    @Test
    fun theSuccessCardShowsTheRewardAndTheDaysSignedAlsoWhenRebuilt() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // Reward count 3 from the status and 5 days signed; both have to appear across the card's
        // two text views.
        SignInSuccessDialog.newInstance(SignStatus("", "金币", 3), 5)
            .show(screen.get().supportFragmentManager, SignInSuccessDialog::class.java.name)
        shadowOf(Looper.getMainLooper()).idle()
        // Looks up the card again on each call, since recreation replaces the fragment and its
        // view.
        val shown = {
            val card = screen.get().supportFragmentManager.fragments.filterIsInstance<SignInSuccessDialog>().single().requireView()
            card.findViewById<TextView>(R.id.signInContent).text.toString() + " " + card.findViewById<TextView>(R.id.signInContent2).text
        }
        // The expected string joins both views' texts with one space.
        assertEquals("您已成功签到 获得3金币 已经累计签到5天", shown())

        // the phone is turned while the card is shown: the system rebuilds it
        screen.recreate()
        // After recreate the rebuilt card must show the same texts, so the values given to
        // newInstance have to outlive the first instance.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("您已成功签到 获得3金币 已经累计签到5天", shown())
    }
}
