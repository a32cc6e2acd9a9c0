package com.galleza.soulmatch

import com.galleza.soulmatch.networkretrofit.UploadType
import com.galleza.windmoon.StandIn
import com.galleza.windmoon.SubmitRepository
import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.entity.account.LoginTypeModel
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Completing the profile as the complete-info screen's "next" does it (the screen itself opens the
 * user's ObjectBox store): the picked avatar is uploaded, then nick, gender and birthday go to the
 * server with the avatar's URL.
 */
@RunWith(RobolectricTestRunner::class)
class CompleteInfoTest {

    @Test
    fun profileIsSentWithTheUploadedAvatar() {
        val server = StandIn.start().asHosts()
        try {
            // The gender as the screen's "male" choice stores it.
            UserManager.ins().setLoginType(LoginTypeModel("login_type_phone", "13800000000").apply { loginGender = 1 })
            val photo = File.createTempFile("avatar", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            val avatar = UploadType.IMAGE.uploadSync(photo.path)!!
            assertTrue(avatar.isSuccess)

            var done = false
            SubmitRepository.submitInfo().subscribe {
                SubmitRepository.updateInfo(avatar.url!!, "Ann", "2000-01-02", "") { done = true }
            }
            StandIn.until { done }

            val profile = server.read("/api/user/list")
            assertTrue(profile, profile.contains("\"nick\":\"Ann\"") && profile.contains("\"portrait\":\"${server.baseUrl}/files/1\""))
            assertTrue(profile, profile.contains("\"birth\":\"2000-01-02\"") && profile.contains("\"gender\":1"))
            assertTrue(server.read("/files/1").length == 3)
        } finally {
            server.stop()
        }
    }
}
