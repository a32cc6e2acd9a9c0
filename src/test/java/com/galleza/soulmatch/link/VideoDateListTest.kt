/*
 * Shows that a price another user stores reaches the date list. A second user from OtherPhone
 * stores price 30 on the server from StandIn.program(), the test signs in as 1002, and
 * VideoDateFragment is hosted in a bare FragmentActivity. Once the adapter has rows, a manual
 * measure and layout creates the first row, whose nick and price texts are compared. The server is
 * stopped in finally.
 */
package com.galleza.soulmatch.link

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.discover.OtherPhone
import com.galleza.soulmatch.link.fragment.VideoDateFragment
import com.galleza.windmoon.LoginManager
import com.galleza.windmoon.StandIn
import com.quavatro.ingkee.entity.account.LoginResultModel
import com.quavatro.ingkee.entity.account.LoginTypeModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Video dates: B (another phone) keeps a date price; A's date list shows B's date at that price.
 */
@RunWith(RobolectricTestRunner::class)
class VideoDateListTest {

    @Test
    fun aPriceAnotherUserSetsShowsOnTheirDate() {
        val server = StandIn.program()
        try {
            val b = OtherPhone.signIn(server.baseUrl, "13900000001", "小美")
            // The price is written with the second user's session, so it belongs to that user and
            // not to the signed-in 1002.
            server.seed("/api/video_appointment/update?session=" + b.session, "{\"price\":30}")
            val type = LoginTypeModel("login_type_phone", "13800001002")
            type.loginUid = 1002
            LoginManager.getInstance().setLoginType(type)
            val login = LoginResultModel()
            login.uid = 1002
            login.session = "s-1002"
            LoginManager.getInstance().setLoginResult(login)

            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, VideoDateFragment()).commitNow()
            val list = activity.findViewById<RecyclerView>(R.id.videoDateList)
            // Polls the adapter count because the rows come from an asynchronous request;
            // itemCount can be non-zero before any child view exists.
            StandIn.until { list.adapter!!.itemCount > 0 }
            list.measure(0, 0)
            list.layout(0, 0, 720, 1280)
            val item = list.getChildAt(0)
            assertEquals("小美", item.findViewById<TextView>(R.id.videoDateNick).text.toString())
            // Compared against the price string resource formatted with 30, so a change of wording
            // in resources does not break the test.
            assertEquals(activity.getString(R.string.video_date_price, 30), item.findViewById<TextView>(R.id.videoDatePrice).text.toString())
        } finally {
            server.stop()
        }
    }
}
