package com.galleza.soulmatch.voice

import android.Manifest
import android.view.View
import android.widget.TextView
import android.widget.ViewAnimator
import com.galleza.soulmatch.R
import com.galleza.windmoon.StandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A voice card's take, recorded on the create page for seven seconds (the recorder writes the
 * take as a WAV file), is long enough: the stop button leads to the preview page, not back.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceCardRecordTest {

    @Test
    fun sevenSecondTakeReachesThePreview() {
        val server = StandIn.start().asHosts()
        try {
            // The operator's script, as the page asks it.
            server.seed("/api/drama/script", """{"id":7,"caption_text":"今晚的月色真美","accompany_url":"","backgrounds":[{"id":3,"type":1,"url":"${server.baseUrl}/files/1","cover":""}]}""")
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
            val activity = Robolectric.buildActivity(VoiceCardCreateActivity::class.java).setup().get()
            StandIn.until { activity.findViewById<TextView>(R.id.voice_scenario).text.isNotEmpty() }
            val pages = activity.findViewById<ViewAnimator>(R.id.voice_navigator)

            activity.findViewById<View>(R.id.voice_record_btn).performClick()
            assertEquals(1, pages.displayedChild)
            val until = System.currentTimeMillis() + 7000
            StandIn.until { System.currentTimeMillis() >= until }
            activity.findViewById<View>(R.id.voice_recording_btn).performClick()
            StandIn.until { pages.displayedChild != 1 }

            assertEquals(2, pages.displayedChild)
        } finally {
            server.stop()
        }
    }
}
