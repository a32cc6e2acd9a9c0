package com.galleza.soulmatch

import com.galleza.windmoon.HttpRequest
import com.galleza.windmoon.ResponseWrapper
import com.galleza.windmoon.StandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The network check's config: asked as the account settings ask it, answered with the operator's config. */
@RunWith(RobolectricTestRunner::class)
class NetworkCheckConfigTest {

    @Test
    fun networkCheckConfigComesFromTheServer() {
        val server = StandIn.start()
        try {
            server.seed("/stand-in/diagnose", """{"ping_times":4,"ping_list":["127.0.0.1"],"http_download_list":[],"http_upload_list":[]}""")
            val params = HostUpdateParam().apply {
                key = "network_diagnose_config_android_sm"
                requestUrl = "${server.baseUrl}/api/appconfig/get_raw"
            }
            var answer: ResponseWrapper<HostUpdateData>? = null
            HttpRequest.get(params, ResponseWrapper(HostUpdateData::class.java), null, 0.toByte()).subscribe { answer = it }
            StandIn.until { answer != null }
            assertEquals(listOf("127.0.0.1"), answer!!.data!!.data.ping_list)
        } finally {
            server.stop()
        }
    }
}
