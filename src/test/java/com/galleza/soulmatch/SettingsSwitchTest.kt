/*
 * Checks that two settings switches keep their new state when their screen is built again, and
 * that a labs dialog fragment comes back after its activity is recreated. The notification switch
 * is clicked and then read from a second, newly built NotifySettingActivity. The privacy switch is
 * clicked, its value is polled on the server's gift-status endpoint, and a new
 * PrivacySettingActivity must then show it selected.
 */
package com.galleza.soulmatch

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.lab.WebpPlayerDialog
import com.galleza.windmoon.StandIn
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Settings' switches stay as the user left them: the notification switch (kept on the phone) and
 * a privacy switch (kept by the server) show their new state when their screen is opened again.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsSwitchTest {

    @Test
    fun changedSwitchesStayChanged() {
        // StandIn.program() gives a server handle whose read fetches a path, so the privacy state
        // can be checked on the server and not only in the view.
        val server = StandIn.program()
        try {
            val notify = Robolectric.buildActivity(NotifySettingActivity::class.java).setup().get()
            assertTrue(notify.findViewById<View>(R.id.btn_notify).isSelected)
            notify.findViewById<View>(R.id.btn_notify).performClick()
            // The click's effect is awaited rather than assumed, so the second activity is built
            // only after the button has lost its selected state.
            StandIn.until { !notify.findViewById<View>(R.id.btn_notify).isSelected }
            val reopened = Robolectric.buildActivity(NotifySettingActivity::class.java).setup().get()
            assertFalse(reopened.findViewById<View>(R.id.btn_notify).isSelected)

            val privacy = Robolectric.buildActivity(PrivacySettingActivity::class.java).setup().get()
            // Waiting for hide 0 first fixes the starting value, so the later hide 1 can only come
            // from this click.
            StandIn.until { server.read("/api/user/gift/status").contains("\"hide\":0") }
            privacy.findViewById<View>(R.id.btn_gift).performClick()
            StandIn.until { server.read("/api/user/gift/status").contains("\"hide\":1") }
            val again = Robolectric.buildActivity(PrivacySettingActivity::class.java).setup().get()
            // The reopened screen takes its state from the server, so the selected state is polled
            // before the assertion.
            StandIn.until { again.findViewById<View>(R.id.btn_gift).isSelected }
            assertTrue(again.findViewById<View>(R.id.btn_gift).isSelected)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theLabsPlayerDialogIsRebuiltWhenThePhoneIsTurned() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        WebpPlayerDialog(screen.get()).showPlayer()
        shadowOf(Looper.getMainLooper()).idle()

        // recreate() destroys and rebuilds the activity as a configuration change does; the
        // fragment manager must then hold exactly one WebpPlayerDialog, since single() throws on
        // zero or on two.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val rebuilt = screen.get().supportFragmentManager.fragments.filterIsInstance<WebpPlayerDialog>().single()
        assertTrue(rebuilt.requireDialog().isShowing)
    }
}
