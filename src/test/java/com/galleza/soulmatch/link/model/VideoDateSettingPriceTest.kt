package com.galleza.soulmatch.link.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VideoDateSettingPriceTest {

    private fun info() = ApiVideoAppointmentInfoBean(
        7, 0, 1, "v.mp4", "vc.jpg", "c.jpg", 30, emptyList()
    )

    @Test
    fun onlyANewPriceMarksTheSettingChangedAndIsSent() {
        val bean = info()
        bean.changePrice(30)
        assertFalse(bean.priceChange)

        bean.changePrice(50)
        assertTrue(bean.priceChange)
        val param = bean.toUpdateParam()
        assertEquals(7, param.id)
        assertEquals(50, param.price)
        assertEquals("vc.jpg", param.videoCover)
    }

    @Test
    fun reviewStatesComeFromTheServerCodes() {
        val bean = info()
        assertEquals(VideoDateSettingItemStatus.PASS, bean.getVideoItemStatus())
        assertEquals(VideoDateSettingItemStatus.CHECKING, bean.getCoverItemStatus())
    }
}
