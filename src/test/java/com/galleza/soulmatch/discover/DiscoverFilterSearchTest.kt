/*
 * Tests the uid search in DiscoverFilterDialog against a local server, and the paging of
 * RecommendAdapter. The search test registers a second user through OtherPhone and enters an
 * unknown uid until the error text appears. It then searches for the registered uid and expects a
 * started UserInfoActivity carrying that uid. The adapter test checks that a page which is not the
 * last leaves exactly one loading row after the users.
 */
package com.galleza.soulmatch.discover

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.model.UserRecommendBean
import com.galleza.windmoon.RecommendAdapter
import com.galleza.windmoon.StandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Discover's filter dialog searches by uid: an unknown uid is reported, a found one opens that user's profile. */
@RunWith(RobolectricTestRunner::class)
class DiscoverFilterSearchTest {

    @Test
    fun uidSearchOpensTheProfileOfTheUserTheServerFinds() {
        // The server is started and switched with asHosts before any request; baseUrl is where
        // OtherPhone signs in.
        val server = StandIn.start().asHosts()
        try {
            // Another phone signs in and names itself.
            val other = OtherPhone.signIn(server.baseUrl, "13800000002", "阿杰")
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val dialog = DiscoverFilterDialog(activity, 0, null)
            dialog.show()
            // The dialog's view exists only after show has been processed, so the test waits for
            // it before looking up views.
            StandIn.until { dialog.view != null }
            val input = dialog.requireView().findViewById<EditText>(R.id.searchUid)
            val button = dialog.requireView().findViewById<TextView>(R.id.searchButton)
            val error = dialog.requireView().findViewById<TextView>(R.id.searchError)

            // A uid the server has not given out, so the search must end in the not-found error
            // text.
            input.setText("999999")
            button.performClick()
            StandIn.until { error.text.toString() == "搜索用户不存在" }
            assertEquals("搜索用户不存在", error.text.toString())

            // A second tap, past the click throttle.
            Thread.sleep(1200)
            // The uid the server gave the other phone at login; the sleep before this lets the
            // second click get past the button's throttle.
            input.setText(other.uid.toString())
            button.performClick()
            // peek leaves the intent in place, so nextStartedActivity below can still take it.
            StandIn.until { shadowOf(activity).peekNextStartedActivity() != null }
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(UserInfoActivity::class.java.name, started.component!!.className)
            // The extra is read as an int, so the long uid is compared after toInt; if the extra
            // is absent, the default 0 fails the comparison.
            assertEquals(other.uid.toInt(), started.getIntExtra(UserInfoActivity.EXTRA_USER_ID, 0))
        } finally {
            server.stop()
        }
    }

    @Test
    fun aNextPageOfRecommendedUsersTakesThePlaceOfTheLoadingRow() {
        val adapter = RecommendAdapter()
        // Builds beans that differ only in their id.
        val users = { ids: List<Int> -> ids.map { id -> UserRecommendBean().apply { this.id = id } } }
        // A refresh with users 1 and 2 that is not the last page leaves them followed by a loading
        // row. The next page, user 3, takes that row's place, so the list reads 1, 2, 3 and then
        // one new loading row, whose id is 0.
        adapter.updateItems(users(listOf(1, 2)), isRefresh = true, isLastPage = false)
        adapter.updateItems(users(listOf(3)), isRefresh = false, isLastPage = false)
        // the users in order, then one loading row at the end
        assertEquals(listOf(1, 2, 3, 0), adapter.items.map { it.id })
    }
}
