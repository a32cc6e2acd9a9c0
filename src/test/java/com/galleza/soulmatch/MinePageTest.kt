package com.galleza.soulmatch

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galleza.windmoon.StandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The mine tab: its task entry's tip, once tapped away, stays away when the tab's view is made again. */
@RunWith(RobolectricTestRunner::class)
class MinePageTest {

    @Test
    fun tappedTaskTipStaysHiddenWhenTheViewIsMadeAgain() {
        val server = StandIn.program()
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val page = MinePageFragment()
            val fragments = activity.supportFragmentManager
            fragments.beginTransaction().add(android.R.id.content, page).commitNow()
            page.requireView().findViewById<View>(R.id.userPageTasks).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.userPageTasksTip).visibility)

            // the tab pager drops the page's view and makes it again
            fragments.beginTransaction().detach(page).commitNow()
            fragments.beginTransaction().attach(page).commitNow()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.userPageTasksTip).visibility)
        } finally {
            server.stop()
        }
    }
}
