package com.galleza.soulmatch

import com.galleza.windmoon.LinkCallApi
import com.galleza.windmoon.LoginManager
import com.galleza.windmoon.StandIn
import com.quavatro.ingkee.entity.account.LoginResultModel
import com.quavatro.ingkee.entity.account.LoginTypeModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * A 1-to-1 call through the app's call API, with the stand-in server (stubs/server): A (the app's user) calls B; B (another phone, plain HTTP) finds the invitation and
 * answers it; A hangs up and the call is over for both, its room gone.
 */
@RunWith(RobolectricTestRunner::class)
class CallTest {

    @Test
    fun theCalleeFindsTheCallAndAnswersItAndTheHangUpEndsItForBoth() {
        val server = StandIn.start().asHosts()
        base = server.baseUrl
        try {
            signIn(1001)
            val call = LinkCallApi.startCall(1002, 2)
            until { call.value != null }
            assertEquals(0, call.value!!.data!!.success)

            val waiting = JSONObject(http("GET", "/api/calling/check_wait_status?uid=1002"))
            assertEquals(1, waiting.getInt("has_call"))
            assertEquals(1001, waiting.getJSONObject("target_user").getInt("id"))
            // nobody calls A
            assertEquals(0, JSONObject(http("GET", "/api/calling/check_wait_status?uid=1001")).getInt("has_call"))

            assertEquals(0, JSONObject(http("POST", "/api/calling/resp_call?uid=1002&resp_code=0")).getInt("dm_error"))
            val hangup = LinkCallApi.hangup(0, waiting.getString("liveid"))
            until { hangup.value != null }
            assertTrue(hangup.value!!.isSuccess)

            assertEquals(0, JSONObject(http("GET", "/api/calling/check_wait_status?uid=1002")).getInt("has_call"))
            // the room is closed: its keepalive answers 2609, which ends a call screen still open
            assertEquals(2609, JSONObject(http("GET", "/api/room/link/keepalive_http?uid=1002&liveid=" + waiting.getString("liveid"))).getInt("dm_error"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun anAnswerWithNoCallWaitingIsRefused() {
        val server = StandIn.start()
        base = server.baseUrl
        try {
            assertEquals(2602, JSONObject(http("POST", "/api/calling/resp_call?uid=1003&resp_code=0")).getInt("dm_error"))
        } finally {
            server.stop()
        }
    }

    /** A session kept from an earlier login (as a returning user starts). */
    private fun signIn(uid: Int) {
        val type = LoginTypeModel("login_type_phone", "1380000" + uid)
        type.loginUid = uid
        LoginManager.getInstance().setLoginType(type)
        val login = LoginResultModel()
        login.uid = uid
        login.session = "s-$uid"
        login.phone = "1380000$uid"
        LoginManager.getInstance().setLoginResult(login)
    }

    private fun until(done: () -> Boolean) = StandIn.until { done() }

    private var base = ""

    private fun http(method: String, path: String): String {
        val connection = URL("$base$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        return connection.inputStream.use { String(it.readAllBytes(), Charsets.UTF_8) }
    }
}
