package com.galleza.windmoon

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserRelationTest {

    @Test
    fun followIsSentToTheAppHostAndItsResultComesBack() {
        val server = StandIn.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            GlobalContext.setContext(app)
            GlobalContext.setApplication(app)
            val host = server.baseUrl
            HostConfigManager.getInstance().setHosts(host, null, null, host, null, null, null, null, null, null, null, null, null, null, null)
            val result = follow(7)
            val end = System.currentTimeMillis() + 10_000
            while (result.value == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals(true, result.value)
        } finally {
            server.stop()
        }
    }
}
