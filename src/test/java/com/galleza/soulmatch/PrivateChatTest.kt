package com.galleza.soulmatch

import com.galleza.soulmatch.business.push.passthrough.PushModel
import com.galleza.windmoon.ConnConfig
import com.quavatro.ingkee.conn.config.ConnConfigManager
import com.galleza.windmoon.ConnectionManager
import com.galleza.windmoon.EventBus
import com.galleza.windmoon.LoginManager
import com.galleza.windmoon.StandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.net.HttpURLConnection
import java.net.URL

/**
 * Private chat between this phone's user A (1001) and B (1002, another phone: plain requests as
 * uid 1002). The chat page's message store (ObjectBox) is left out: what reaches A is the push the
 * open chat page takes as its cue to fetch (IMMessageListActivity.onEventMainThread).
 */
@RunWith(RobolectricTestRunner::class)
class PrivateChatTest {
    private lateinit var server: StandIn

    @After
    fun tearDown() {
        ConnectionManager.reset()
        ReflectionHelpers.callInstanceMethod<Any>(ReflectionHelpers.getField<Any>(LoginManager.getInstance(), "loginResultCache"), "clear")
        server.stop()
    }

    /** B's message to a connected A arrives on A's long connection as a private-message push, which the pages get on the event bus. */
    @Test
    fun messageFromBIsPushedToConnectedA() {
        server = StandIn.start().asHosts()
        StandIn.signIn(1001)
        val pushes = mutableListOf<PushModel>()
        val page = object {
            @Suppress("unused")
            fun onEventMainThread(model: PushModel) {
                pushes += model
            }
        }
        EventBus.getDefault().register(page)
        try {
            // as the app's ready and login tasks open it: the host settings' long-connection server, A's account
            ConnConfigManager.refreshConfig()
            StandIn.until { ConnConfig.newSession() != null }
            ConnectionManager.start(RuntimeEnvironment.getApplication(), 7, null)
            ConnectionManager.setAccountId(1001)
            StandIn.until { ConnectionManager.getInstance().config.connection?.gid?.startsWith("g") == true }

            val answer = post("/api/v2/message/send?uid=1002", """{"type":1,"peer_id":1001,"content":{"text_content":{"content":"在吗"}}}""")
            StandIn.until { pushes.isNotEmpty() }
            assertNotNull(answer.optJSONObject("msg"))
            assertEquals("msg", pushes.first().type)
            assertEquals(1002, pushes.first().sender)
        } finally {
            EventBus.getDefault().unregister(page)
        }
    }

    private fun post(path: String, json: String): JSONObject {
        val connection = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(json.toByteArray()) }
        return JSONObject(connection.inputStream.use { String(it.readAllBytes()) })
    }
}
