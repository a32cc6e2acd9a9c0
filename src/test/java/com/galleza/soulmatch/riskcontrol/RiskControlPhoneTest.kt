/*
 * Drives RiskControlActivity through its SMS risk check under Robolectric against a local StandIn
 * server, and checks what the server holds for /api/cert_api/list. Each test builds the activity
 * from an Intent with riskType "sms", riskId "r-1" and user_id "1001", taps the prompt's positive
 * button to open PhoneAuthDialog, and then fills the dialog's number field. The first test sends a
 * code, enters "1234" and taps next, expecting the activity to finish and the server's record to
 * carry both the riskid and the code. The second test edits the number while the countdown runs
 * and checks that the send view stays disabled.
 */
package com.galleza.soulmatch.riskcontrol

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.riskcontrol.phone.PhoneAuthDialog
import com.galleza.windmoon.StandIn
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** An SMS risk check: "verify" opens the phone dialog; a code is asked for and sent back, and the check ends. */
@RunWith(RobolectricTestRunner::class)
class RiskControlPhoneTest {

    @Test
    fun smsCodeVerificationEndsTheRiskCheck() {
        // The server is stopped in finally, so a failed assertion does not leave it running into
        // the next test.
        val server = StandIn.start().asHosts()
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), RiskControlActivity::class.java)
                .putExtra("riskType", "sms").putExtra("riskId", "r-1").putExtra("user_id", "1001")
            // setup() takes the activity through create, start and resume, and the test expects
            // the risk prompt to be showing by then for ShadowDialog.getLatestDialog().
            val activity = Robolectric.buildActivity(RiskControlActivity::class.java, intent).setup().get()
            // The builder's negative button ("去验证") takes the dialog's positive slot.
            (ShadowDialog.getLatestDialog() as IkAlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The wait needs both the fragment and its view, because requireView() below throws
            // while the view is still null.
            StandIn.until { activity.supportFragmentManager.fragments.any { it is PhoneAuthDialog && it.view != null } }
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<PhoneAuthDialog>().single().requireView()

            dialog.findViewById<EditText>(R.id.edit_phone_login_phone_num).setText("13812345678")
            dialog.findViewById<View>(R.id.check_phone_count_down).performClick()
            // The code is entered only after the send request has reached the server, which shows
            // up as "source":"risk" in what the server holds for this path.
            StandIn.until { server.read("/api/cert_api/list").contains("\"source\":\"risk\"") }
            dialog.findViewById<EditText>(R.id.edit_phone_login_verify_code).setText("1234")
            dialog.findViewById<View>(R.id.btnAuthNext).performClick()
            StandIn.until { activity.isFinishing }

            assertTrue(activity.isFinishing)
            val notice = server.read("/api/cert_api/list")
            // The server's record is passed as the assertion message, so a failure prints exactly
            // what was received.
            assertTrue(notice, notice.contains("\"riskid\":\"r-1\"") && notice.contains("\"code\":\"1234\""))
        } finally {
            server.stop()
        }
    }

    @Test
    fun editingTheNumberDuringTheCountdownKeepsSendOff() {
        val server = StandIn.start().asHosts()
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), RiskControlActivity::class.java)
                .putExtra("riskType", "sms").putExtra("riskId", "r-1").putExtra("user_id", "1001")
            val activity = Robolectric.buildActivity(RiskControlActivity::class.java, intent).setup().get()
            (ShadowDialog.getLatestDialog() as IkAlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            StandIn.until { activity.supportFragmentManager.fragments.any { it is PhoneAuthDialog && it.view != null } }
            val auth = activity.supportFragmentManager.fragments.filterIsInstance<PhoneAuthDialog>().single()
            val dialog = auth.requireView()
            val number = dialog.findViewById<EditText>(R.id.edit_phone_login_phone_num)
            val send = dialog.findViewById<TextView>(R.id.check_phone_count_down)

            number.setText("13812345678")
            send.performClick()
            // The edits wait until requestId has been filled after the send, so they happen while
            // the countdown is running.
            StandIn.until { auth.requestId.isNotEmpty() }
            // The number drops to ten digits and then becomes a different eleven-digit number;
            // send must stay disabled through both edits.
            number.setText("1381234567")
            number.setText("13812345679")
            assertFalse(send.isEnabled)
        } finally {
            server.stop()
        }
    }
}
