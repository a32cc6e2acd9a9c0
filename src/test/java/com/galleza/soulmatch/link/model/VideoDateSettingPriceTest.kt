/*
 * Tests the price-change flag, the update parameters and the review states of
 * ApiVideoAppointmentInfoBean, and VideoDateSettingViewModel.uploadSetting when the cover upload
 * fails. The bean tests each work on a new bean from info(). The upload test signs in as 1002 and
 * points UPLOAD_HOST at a local port while APP_HOST stays on the test server. It then checks that
 * the failure callback fires once and that the stored price does not become 50.
 */
package com.galleza.soulmatch.link.model

import com.galleza.soulmatch.link.viewmodel.VideoDateSettingViewModel
import com.galleza.soulmatch.util.ImageMediaBean
import com.galleza.windmoon.HostRegistry
import com.galleza.windmoon.LoginManager
import com.galleza.windmoon.StandIn
import com.quavatro.ingkee.entity.account.LoginResultModel
import com.quavatro.ingkee.entity.account.LoginTypeModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoDateSettingPriceTest {

    /**
     * Builds a new bean on each call, so one test's changePrice does not carry into another; the
     * id is 7 and the price is 30.
     */
    private fun info() = ApiVideoAppointmentInfoBean(
        7, 0, 1, "v.mp4", "vc.jpg", "c.jpg", 30, emptyList()
    )

    @Test
    fun onlyANewPriceMarksTheSettingChangedAndIsSent() {
        val bean = info()
        // Setting the price to the 30 it already has leaves priceChange false; only 50 counts as a
        // change.
        bean.changePrice(30)
        assertFalse(bean.priceChange)

        bean.changePrice(50)
        assertTrue(bean.priceChange)
        // The update parameters carry the id, the new price and the existing video cover.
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

    @Test
    fun aFailedCoverUploadSendsNoSetting() {
        val server = StandIn.start().asHosts()
        try {
            val type = LoginTypeModel("login_type_phone", "13800001002")
            type.loginUid = 1002
            LoginManager.getInstance().setLoginType(type)
            val login = LoginResultModel()
            login.uid = 1002
            login.session = "s-1002"
            LoginManager.getInstance().setLoginResult(login)
            // The user picks a new cover and a new price and confirms; the upload host cannot be reached.
            HostRegistry.instance.put(mapOf("APP_HOST" to server.baseUrl, "UPLOAD_HOST" to "http://127.0.0.1:9"), "APP_HOST")
            // A real three-byte file, so the upload has something readable to send.
            val picked = File.createTempFile("cover", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            val viewModel = VideoDateSettingViewModel()
            viewModel.localSettingInfo = info().apply {
                coverBean = ImageMediaBean("1", picked.path, "0", "1", "Camera")
                changePrice(50)
            }
            val fails = ArrayList<String>()
            var successes = 0
            viewModel.uploadSetting({ _, _ -> successes++ }, { fails.add(it) })
            // With a single failure this condition never holds, so the test relies on
            // StandIn.until returning after its limit. That wait gives a second failure report
            // time to arrive before the list is checked.
            StandIn.until { successes > 0 || fails.size > 1 }

            // The failure is told once, and the server keeps the old setting.
            assertEquals(listOf("设置上传失败"), fails)
            assertEquals(0, successes)
            // The server's copy shows that no settings request went through with price 50.
            assertFalse(server.read("/api/video_appointment/info?uid=1002").contains("\"price\":50"))
        } finally {
            server.stop()
        }
    }
}
