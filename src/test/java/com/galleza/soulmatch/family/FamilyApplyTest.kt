/*
 * Drives one family application end to end. Raw HTTP calls through the call helper create a family
 * as uid 1001 and file a join request as uid 1002. FamilyApplyListActivity is then opened on that
 * family's id, its single row is approved by a click, and a final check call shows that 1002 now
 * belongs to the family. The helper and the activity share the server from StandIn.program(),
 * which is stopped in finally so that a failed assertion does not leave it running.
 */
package com.galleza.soulmatch.family

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.family.apply.FamilyApplyListActivity
import com.galleza.windmoon.LoginManager
import com.galleza.windmoon.StandIn
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.net.HttpURLConnection
import java.net.URL

/** A's family: B (another phone, plain requests as uid 1002) applies; the application waits on A's list until A approves it there. */
@RunWith(RobolectricTestRunner::class)
class FamilyApplyTest {

    @Test
    fun ownerApprovesAnApplicationFromTheList() {
        val server = StandIn.program()
        try {
            StandIn.signIn(1001)
            // The family id comes from the liveid field of the create reply. It is reused as the
            // join target, as the activity extra and as the value expected at the end.
            val family = call(server, "POST", "/api/chatgroup/add?uid=1001", """{"title":"星空家族","cover":"","notice":"欢迎加入"}""").getLong("liveid")
            call(server, "POST", "/api/chatgroup/join?uid=1002", """{"liveid":$family,"reason":"我想加入"}""")
            // waiting: B is no member yet
            assertEquals(false, call(server, "GET", "/api/chatgroup/check?uid=1002", null).has("chatgroup"))

            val page = Robolectric.buildActivity(FamilyApplyListActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), FamilyApplyListActivity::class.java).putExtra("family_id", family)).setup().get()
            val list = page.findViewById<RecyclerView>(R.id.rv_apply_list)
            // Rows arrive only after setup() returns, so the test waits on the laid-out child
            // count. Exactly one row is expected: the request from 1002.
            StandIn.until { list.childCount == 1 }
            val row = list.getChildAt(0)
            assertEquals("我想加入", row.findViewById<TextView>(R.id.tv_message).text.toString())
            row.findViewById<TextView>(R.id.tv_approve).performClick()
            // Approving is expected to drop the row from the adapter, so the wait is on itemCount
            // reaching zero rather than on any view.
            StandIn.until { list.adapter!!.itemCount == 0 }

            assertEquals(family, call(server, "GET", "/api/chatgroup/check?uid=1002", null).getJSONObject("chatgroup").getLong("liveid"))
        } finally {
            server.stop()
        }
    }

    /**
     * Sends one request and parses the whole reply body as a JSON object. A body is written, with
     * a JSON content type, only when json is non-null, so GET calls pass null. Setting doOutput
     * before opening the output stream is what lets a request carry a body. Reading inputStream
     * throws on an HTTP error status, so a failing call fails the test at that call.
     */
    private fun call(server: StandIn, method: String, path: String, json: String?): JSONObject {
        val connection = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (json != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(json.toByteArray()) }
        }
        return JSONObject(connection.inputStream.use { String(it.readAllBytes()) })
    }
}
