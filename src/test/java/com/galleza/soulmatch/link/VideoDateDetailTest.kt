/*
 * Exercises the video-date detail screen, from the list in VideoDateFragment to
 * VideoDateDetailActivity and its booking button, and then the detail screen's barrage view. The
 * first test seeds a price for a second user on the server and signs in as 1002. It taps the first
 * row, builds the detail activity from the intent the tap produced, and polls the server for the
 * booked status. The two barrage tests run on a large-screen configuration and let the lanes
 * scroll. They then check that detaching the view stops the lanes, and that starting the lanes
 * creates no extra RxJava computation pool.
 */
package com.galleza.soulmatch.link

import android.Manifest
import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.discover.OtherPhone
import com.galleza.soulmatch.link.fragment.VideoDateFragment
import com.galleza.soulmatch.link.view.VideoDateDetailBarrageView
import com.galleza.windmoon.LoginManager
import com.galleza.windmoon.StandIn
import com.quavatro.ingkee.entity.account.LoginResultModel
import com.quavatro.ingkee.entity.account.LoginTypeModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Video date detail: B (another phone) keeps a date price; A taps B's date on the date list, the
 * detail shows B and that price, and its button books the date (kept by the server for both).
 */
@RunWith(RobolectricTestRunner::class)
class VideoDateDetailTest {

    @Test
    fun aTappedDateShowsItsPriceAndBooksIt() {
        val server = StandIn.start().asHosts()
        try {
            // OtherPhone signs a second user in on the same server. Its session keys the price
            // seed, and its uid keys the booking query.
            val b = OtherPhone.signIn(server.baseUrl, "13900000001", "小美")
            server.seed("/api/video_appointment/update?session=" + b.session, "{\"price\":30}")
            val type = LoginTypeModel("login_type_phone", "13800001002")
            type.loginUid = 1002
            LoginManager.getInstance().setLoginType(type)
            val login = LoginResultModel()
            login.uid = 1002
            login.session = "s-1002"
            LoginManager.getInstance().setLoginResult(login)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)

            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // commitNow attaches the fragment synchronously, so its list can be found on the next
            // line.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, VideoDateFragment()).commitNow()
            val list = activity.findViewById<RecyclerView>(R.id.videoDateList)
            StandIn.until { list.adapter!!.itemCount > 0 }
            // Without this measure and layout pass the list has no child views, and getChildAt(0)
            // would have nothing to return.
            list.measure(0, 0)
            list.layout(0, 0, 720, 1280)
            list.getChildAt(0).performClick()

            // The tap starts the detail screen through an intent, which Robolectric records
            // instead of launching. The intent is therefore read back and the activity is built
            // from it by hand.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(VideoDateDetailActivity::class.java.name, started.component!!.className)
            val detail = Robolectric.buildActivity(VideoDateDetailActivity::class.java, started).setup().get()
            assertEquals("小美", detail.findViewById<TextView>(R.id.videoDateDetailNick).text.toString())
            // The price text is compared with the string resource formatted with 30, so the test
            // follows the resource's wording instead of fixing one.
            assertEquals(detail.getString(R.string.video_date_price, 30), detail.findViewById<TextView>(R.id.videoDateDetailPrice).text.toString())

            detail.findViewById<TextView>(R.id.videoDateDetailDate).performClick()
            // Kept as a lambda so the same query serves both the polling and the final assertion;
            // the reply must contain status 1.
            val booked = { server.read("/api/video_appointment/query?uid=1002&target_uid=" + b.uid).contains("\"status\":1") }
            StandIn.until { booked() }
            assertTrue(booked())
        } finally {
            server.stop()
        }
    }

    /**
     * The detail screen's barrage scrolls its lanes; once the screen leaves the window its lanes
     * scroll no more: nothing piles up for a later return.
     */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    fun theBarrageStopsScrollingWhenItLeavesTheWindow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val barrage = VideoDateDetailBarrageView(activity)
        activity.setContentView(barrage)
        barrage.setBarrages(listOf("声音好听", "很有趣", "爱笑"))
        // Child 1 of the barrage is read as a scrolling lane, and its offset must grow before the
        // view is detached.
        val lane = barrage.getChildAt(1) as RecyclerView
        StandIn.until { lane.computeHorizontalScrollOffset() > 0 }
        assertTrue(lane.computeHorizontalScrollOffset() > 0)

        (barrage.parent as ViewGroup).removeView(barrage)
        // The lanes scroll off the main thread, so real time passes as well as looper time. Idling
        // afterwards runs anything they posted, which settles the offset read next.
        Thread.sleep(500)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val left = lane.computeHorizontalScrollOffset()
        activity.setContentView(barrage)
        // Fifty steps of 20 ms give about one second of both looper time and wall time after
        // reattaching. The offset must stay where it was when the view left the window.
        for (i in 0 until 50) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }

        assertEquals(left, lane.computeHorizontalScrollOffset())
    }

    /**
     * The lanes scroll on the shared computation threads: starting them makes no thread pool of
     * their own (each new pool names its first thread "RxComputationScheduler-1", so at most the
     * shared pool's is there).
     */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    fun theBarrageLanesStartNoThreadPoolsOfTheirOwn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val barrage = VideoDateDetailBarrageView(activity)
        activity.setContentView(barrage)
        barrage.setBarrages(listOf("声音好听", "很有趣", "爱笑"))
        // Lanes are read from children 1 and 3. Both must have scrolled, so that both are running
        // when threads are counted.
        val lanes = listOf(barrage.getChildAt(1) as RecyclerView, barrage.getChildAt(3) as RecyclerView)
        StandIn.until { lanes.all { it.computeHorizontalScrollOffset() > 0 } }

        // Counts live threads carrying the name of a computation pool's first thread. One such
        // thread is the shared pool; two or more would mean an extra pool.
        val firstThreads = Thread.getAllStackTraces().keys.count { it.isAlive && it.name == "RxComputationScheduler-1" }
        assertTrue("computation pools: $firstThreads", firstThreads <= 1)
    }
}
