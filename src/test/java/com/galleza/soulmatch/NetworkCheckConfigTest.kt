/*
 * The first test seeds the StandIn server's diagnose path with a config and asks for the key
 * network_diagnose_config_android_sm through HttpRequest.get. It then checks the ping list parsed
 * into HostUpdateData. The second starts CheckNetworkActivity on Wi-Fi with a config passed as an
 * extra. It reads the activity's messageChannel by reflection and waits until its inspector field
 * is null. It then finishes the activity and runs the main looper, and passes if the app keeps
 * running and the activity is finishing.
 */
package com.galleza.soulmatch

import android.content.Intent
import android.os.Looper
import com.galleza.windmoon.HttpRequest
import com.galleza.windmoon.ResponseWrapper
import com.galleza.windmoon.StandIn
import com.quavatro.ingkee.network.diagnose.ui.CheckNetworkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The network check's config: asked as the account settings ask it, answered with the operator's config. */
@RunWith(RobolectricTestRunner::class)
class NetworkCheckConfigTest {

    @Test
    fun networkCheckConfigComesFromTheServer() {
        val server = StandIn.start()
        try {
            // The config is seeded before the request, so the get_raw answer for this key carries
            // it.
            server.seed("/stand-in/diagnose", """{"ping_times":4,"ping_list":["127.0.0.1"],"http_download_list":[],"http_upload_list":[]}""")
            val params = HostUpdateParam().apply {
                key = "network_diagnose_config_android_sm"
                requestUrl = "${server.baseUrl}/api/appconfig/get_raw"
            }
            var answer: ResponseWrapper<HostUpdateData>? = null
            // The subscriber only stores the answer; StandIn.until below waits until it has
            // arrived.
            HttpRequest.get(params, ResponseWrapper(HostUpdateData::class.java), null, 0.toByte()).subscribe { answer = it }
            StandIn.until { answer != null }
            // The wrapper's data is HostUpdateData, whose own data field holds the parsed config
            // with ping_list.
            assertEquals(listOf("127.0.0.1"), answer!!.data!!.data.ping_list)
        } finally {
            server.stop()
        }
    }

    @Test
    fun leavingTheCheckAsItsReportArrivesKeepsTheAppRunning() {
        StandIn.onWifi()
        val config = """{"ping_times":4,"ping_list":["127.0.0.1"],"http_download_list":[],"trace_route_list":["127.0.0.1"]}"""
        val intent = Intent(RuntimeEnvironment.getApplication(), CheckNetworkActivity::class.java).putExtra("config", config)
        val activity = Robolectric.buildActivity(CheckNetworkActivity::class.java, intent).setup().get()
        val channel = ReflectionHelpers.getField<Any>(activity, "messageChannel")
        // No ping answers here: after its 10 s the check traces the route and posts its report to the
        // main thread, which has not run it yet when the user leaves.
        for (i in 0 until 300) {
            if (ReflectionHelpers.getField<Any?>(channel, "inspector") == null) break
            Thread.sleep(50)
        }
        // The check is asserted again, so a loop that ran out of rounds fails the test instead of
        // going on.
        assertEquals(null, ReflectionHelpers.getField<Any?>(channel, "inspector"))

        activity.finish()
        // Idling after finish runs the posted report only once the activity is leaving, the order
        // this test needs.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
