package com.galleza.soulmatch.discover

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.windmoon.StandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Discover's filter finds a user by uid, with the users the stand-in server holds from their logins. */
@RunWith(RobolectricTestRunner::class)
class DiscoverFilterSearchTest {

    @Test
    fun uidSearchOpensTheProfileOfTheUserWhoSignedInAndAnUnknownUidIsReported() {
        val server = StandIn.start().asHosts()
        try {
            val other = OtherPhone.signIn(server.baseUrl, "13800000002", "小白")
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val dialog = DiscoverFilterDialog(activity, -1, null)
            dialog.show()
            StandIn.until { dialog.view != null }
            val root = dialog.requireView()
            val input = root.findViewById<EditText>(R.id.searchUid)
            val button = root.findViewById<View>(R.id.searchButton)
            val error = root.findViewById<TextView>(R.id.searchError)

            input.setText("999999")
            button.performClick()
            StandIn.until { error.text.isNotEmpty() }
            assertEquals("搜索用户不存在", error.text.toString())

            // A second tap within 500 ms of the first is dropped as a double tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            input.setText(other.uid.toString())
            button.performClick()
            var started: android.content.Intent? = null
            StandIn.until {
                started = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
                started != null
            }
            assertEquals(UserInfoActivity::class.java.name, started!!.component!!.className)
            assertEquals(other.uid.toInt(), started!!.getIntExtra("userId", 0))
        } finally {
            server.stop()
        }
    }
}
