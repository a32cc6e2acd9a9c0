/*
 * Covers the red-packet rain schedule kept by VideoLinkOne2OneViewModel, and two rain views built
 * without a call screen. The schedule test walks the index through a two-rain config and checks
 * each start delay against the elapsed call time. The view tests only require that PacketView runs
 * a rain from a zero-valued config without throwing, and that new tips invalidate RainTipsView.
 */
package com.galleza.soulmatch.link

import android.app.Application
import android.graphics.RectF
import com.galleza.soulmatch.link.rain.PacketView
import com.galleza.soulmatch.link.rain.RainTipsView
import com.galleza.soulmatch.link.service.RainItemBean
import com.galleza.soulmatch.link.service.RedPacketRainConfigBean
import com.galleza.soulmatch.link.viewmodel.VideoLinkOne2OneViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoCallRainScheduleTest {

    @Test
    fun rainsAreScheduledInOrderFromTheCallTime() {
        val model = VideoLinkOne2OneViewModel()
        // With no rain config set, the start time is -1.
        assertEquals(-1, model.getRainTaskStartTime(0))

        // Two rains, starting at 120 and 300 and ending at 130 and 310.
        model.rainConfigBean = RedPacketRainConfigBean(null, 50, 10,
            mutableListOf(RainItemBean(1, 120, 130), RainItemBean(2, 300, 310)))
        // At time 100 the first rain starts 120 - 100 = 20 later. At 125 it has already begun, so
        // -1 is returned rather than a negative delay.
        assertEquals(20, model.getRainTaskStartTime(100))
        assertEquals(-1, model.getRainTaskStartTime(125))

        model.promoteRainIndex()
        assertTrue(model.hasNext())
        assertEquals(2L, model.getCurrentRainItem()!!.rainId)
        // After one promotion the current item is rain 2, and from time 100 it is 300 - 100 = 200
        // away.
        assertEquals(200, model.getRainTaskNextTime(100))

        model.promoteRainIndex()
        // Promoting past the last rain leaves no current item, and the start time falls back to
        // -1.
        assertFalse(model.hasNext())
        assertNull(model.getCurrentRainItem())
        assertEquals(-1, model.getRainTaskStartTime(0))
    }

    @Test
    fun aRainWithoutPacketsIsSetUpWithoutCrashing() {
        val rain = RainItemBean(1, 120, 130)
        // The case under test is the zero second config value together with empty RectF areas;
        // startRain followed by stopRain must not throw.
        val config = RedPacketRainConfigBean(null, 0, 10, mutableListOf(rain))
        val view = PacketView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())

        view.configure(RectF(), RectF(), RectF(), 7L, config, rain, null)
        view.startRain()
        view.stopRain()
    }

    @Test
    fun aNewTipIsRedrawnOnTheShownView() {
        val tips = RainTipsView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        // The invalidated flag is cleared first, so only setTips can set it again.
        shadowOf(tips).clearWasInvalidated()
        tips.setTips("再通话1分钟开启红包雨")
        assertTrue(shadowOf(tips).wasInvalidated())
    }
}
