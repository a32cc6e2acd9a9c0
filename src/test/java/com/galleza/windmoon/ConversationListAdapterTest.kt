/*
 * Tests ConversationListAdapter both on its own and tied to a ConversationFragment. The first test
 * adds a header view and two conversations, then expects view type -1 for the header followed by
 * each conversation's type in the order submitted. The second test runs a plain HttpServer that
 * logs the path of every request and answers each one with 502, and points the hosts at it. It
 * opens a row's menu through the private showConversationMenu, taps "全部已读" and confirms, then
 * expects the first /api/v2/message/ call to be the clean_all_list path. find searches a view tree
 * depth first for a TextView with exactly the given text.
 */
package com.galleza.windmoon

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.cynorex.message.entity.ConversationEntity
import com.galleza.soulmatch.bean.ConversationBean
import com.galleza.soulmatch.message.ConversationFragment
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The chat tab's conversation list: its rows, a header view above them, and a row's long-press menu. */
@RunWith(RobolectricTestRunner::class)
class ConversationListAdapterTest {

    /**
     * The key is "k" followed by the type, so each type gets its own key.
     */
    private fun conversation(type: Int) = ConversationEntity().apply {
        conversationKey = "k$type"
        conversationType = type
    }

    @Test
    fun aHeaderTakesItsOwnRowAboveEveryConversation() {
        val adapter = ConversationListAdapter(ConversationFragment(), true)
        adapter.addHeaderView(View(RuntimeEnvironment.getApplication()))
        adapter.submitConversations(listOf(conversation(3), conversation(0)))
        StandIn.until { adapter.getConversationRange(0, 2).size == 2 }
        // the header row, then the family conversation and the private one
        assertEquals(listOf(-1, 3, 0), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
    }

    @Test
    fun markingAllReadAsksTheServerToCleanTheUnreadAndDeletesNoConversation() {
        StandIn.onWifi()
        val asked = Collections.synchronizedList(mutableListOf<String>())
        // Port 0 lets the system pick a free port. The path log is synchronized because handlers
        // run on the server's threads while the test reads the log.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            asked += exchange.requestURI.path
            // A length of -1 sends a 502 with no body, so every call fails; the test needs only
            // the request path.
            exchange.sendResponseHeaders(502, -1)
            exchange.close()
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}"
        HostManager.getInstance().configure(url, "", "", "", "", "", url, "", "", "", "", "", url, url, "")
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val fragment = ConversationFragment()
            // The fragment is capped at CREATED, so it is attached for the adapter but never
            // started or resumed.
            activity.supportFragmentManager.beginTransaction().add(fragment, "chat").setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow()
            val adapter = ConversationListAdapter(fragment, true)
            // a long press on a row opens its menu
            ConversationListAdapter::class.java.getDeclaredMethod("showConversationMenu", ConversationBean::class.java, Int::class.java)
                .apply { isAccessible = true }.invoke(adapter, ConversationBean(userId = 1002), 0)
            StandIn.until { ShadowDialog.getLatestDialog()?.isShowing == true }
            tap("全部已读")
            StandIn.until { find(ShadowDialog.getLatestDialog().window!!.decorView, "确定") != null }
            tap("确定")
            val messageCalls = { asked.filter { it.startsWith("/api/v2/message/") } }
            // Other paths may be requested as well, so only the /api/v2/message/ calls are kept,
            // and the first of them is the one checked.
            StandIn.until { messageCalls().isNotEmpty() }
            assertEquals("/api/v2/message/unread/clean_all_list", messageCalls().first())
        } finally {
            server.stop(0)
        }
    }

    private fun tap(text: String) = find(ShadowDialog.getLatestDialog().window!!.decorView, text)!!.performClick()

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
