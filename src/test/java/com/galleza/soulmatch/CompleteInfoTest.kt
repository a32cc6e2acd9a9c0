package com.galleza.soulmatch

import android.widget.TextView
import com.galleza.soulmatch.networkretrofit.UploadType
import com.galleza.windmoon.HostManager
import com.galleza.windmoon.StandIn
import com.galleza.windmoon.SubmitRepository
import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.entity.account.LoginTypeModel
import java.io.File
import java.net.ServerSocket
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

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

    @Test
    fun nextCanBeTappedAgainAfterTheAvatarUploadFails() {
        val server = StandIn.start()
        try {
            // The upload host is out of reach (nothing answers at its address); the other hosts answer.
            val unreachable = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
            val host = server.baseUrl
            HostManager.getInstance().configure(host, host, host, host, host, host, unreachable, host, host, host, host, host, host, host, host)
            StandIn.signIn(1001)
            val activity = Robolectric.buildActivity(CompleteInfoActivity::class.java).setup().get()
            val next = activity.findViewById<TextView>(R.id.completeInfoNext)
            // The photo the gallery picker hands back, uploaded as the screen's pick callback does.
            val photo = PhoneGallery.addPhoto()
            ReflectionHelpers.callInstanceMethod<Any>(activity, "uploadAvatar", ReflectionHelpers.ClassParameter.from(String::class.java, photo))
            StandIn.until { next.isEnabled }
            assertTrue("next stays disabled after the failed upload", next.isEnabled)
        } finally {
            server.stop()
        }
    }
}
