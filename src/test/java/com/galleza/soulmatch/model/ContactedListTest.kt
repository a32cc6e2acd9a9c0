/*
 * Tests ContactedListViewModel against a seeded server. The first test lists the one contact who
 * messaged uid 1001. The second puts a small HttpServer between the app and the server to make one
 * page request fail, then checks that the same page is requested again. The view model loads its
 * first page when constructed, so the server must be seeded and the login set before it is
 * created. Both tests poll contactedListWrap, whose errorCode marks a failed load.
 */
package com.galleza.soulmatch.model

import com.galleza.windmoon.HostManager
import com.galleza.windmoon.StandIn
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The contacts tab of the friend list: the users the server counts as chatted with, with their intimacy. */
@RunWith(RobolectricTestRunner::class)
class ContactedListTest {

    @Test
    fun chattedContactsAreListed() {
        val server = StandIn.start().asHosts()
        try {
            // This phone (uid 1001) and another (1002, Ann), which sends it a message.
            server.seed("/stand-in/login", """{"phone":"13800001001"}""")
            server.seed("/stand-in/login", """{"phone":"13900001002"}""")
            server.seed("/api/user/update_info?uid=1002", """{"nick":"Ann","gender":0}""")
            server.seed("/api/v2/message/send?uid=1002", """{"peer_id":1001,"type":1,"content":{"content":"你好"}}""")
            val login = com.quavatro.ingkee.entity.account.LoginResultModel()
            login.uid = 1001
            login.session = "s-1001"
            com.galleza.windmoon.LoginManager.getInstance().setLoginResult(login)
            val model = ContactedListViewModel()
            StandIn.until { model.contactedListWrap.value?.list?.isNotEmpty() == true }

            val contacts = model.contactedListWrap.value!!
            val contact = contacts.list.single()
            assertEquals(1002, contact.user.uid)
            assertEquals("Ann", contact.user.nick)
            // Intimacy is a string, here "0".
            assertEquals("0", contact.intimacy)
            // With a single contact there is no further page.
            assertFalse(contacts.hasMore)
            assertEquals(0, contacts.errorCode)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aPageThatFailedToLoadIsAskedForAgain() {
        val server = StandIn.start()
        // The way to the server, which passes the requests on, and answers a gateway error while the server is out of reach.
        var offline = false
        // Synchronized because the handler adds pages from the HttpServer's threads while the test
        // reads them at the end.
        val pages = Collections.synchronizedList(mutableListOf<String>())
        // Port 0 lets the system pick a free port, which is read back from way.address when the
        // URL is built.
        val way = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        way.createContext("/") { exchange ->
            val query = exchange.requestURI.rawQuery ?: ""
            if (exchange.requestURI.path == "/api/user/intimacy_contact_list") {
                // Records the page parameter of each contact-list request, or an empty string when
                // it has none. This happens before the offline check, so requests answered with
                // 502 are counted too.
                pages.add(Regex("(?:^|&)page=(\\d+)").find(query)?.groupValues?.get(1) ?: "")
            }
            if (offline) {
                // A length of -1 sends the 502 with no body.
                exchange.sendResponseHeaders(502, -1)
                exchange.close()
                return@createContext
            }
            // Rebuilds the target URL from the raw path and the raw query, so percent-encoding is
            // passed on unchanged.
            val to = URL(server.baseUrl + exchange.requestURI.rawPath + if (query.isEmpty()) "" else "?$query").openConnection() as HttpURLConnection
            to.requestMethod = exchange.requestMethod
            exchange.requestHeaders.forEach { (name, values) ->
                if (!name.equals("Accept-Encoding", true)) values.forEach { to.addRequestProperty(name, it) }
            }
            val body = exchange.requestBody.readAllBytes()
            if (body.isNotEmpty()) {
                to.doOutput = true
                to.outputStream.use { it.write(body) }
            }
            // HttpURLConnection throws from inputStream for codes of 400 and above, so errorStream
            // is read for those; a null stream gives an empty reply.
            val reply = (if (to.responseCode < 400) to.inputStream else to.errorStream)?.use { it.readAllBytes() } ?: ByteArray(0)
            to.contentType?.let { exchange.responseHeaders.set("Content-Type", it) }
            // A length of -1 means no body; otherwise the exact length is declared before the body
            // is written.
            exchange.sendResponseHeaders(to.responseCode, if (reply.isEmpty()) -1 else reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        way.start()
        val wayUrl = "http://127.0.0.1:${way.address.port}"
        // Every host slot given a value points at the way, so the app's requests pass through it.
        HostManager.getInstance().configure(wayUrl, "", "", "", "", "", wayUrl, "", "", "", "", "", wayUrl, wayUrl, "")
        try {
            server.seed("/stand-in/login", """{"phone":"13800001001"}""")
            server.seed("/stand-in/login", """{"phone":"13900001002"}""")
            server.seed("/api/user/update_info?uid=1002", """{"nick":"Ann","gender":0}""")
            server.seed("/api/v2/message/send?uid=1002", """{"peer_id":1001,"type":1,"content":{"content":"你好"}}""")
            val login = com.quavatro.ingkee.entity.account.LoginResultModel()
            login.uid = 1001
            login.session = "s-1001"
            com.galleza.windmoon.LoginManager.getInstance().setLoginResult(login)
            val model = ContactedListViewModel()
            StandIn.until { model.contactedListWrap.value?.list?.isNotEmpty() == true }

            // The user scrolls on while the server is out of reach: the next page fails to load.
            offline = true
            // While offline, loadMore gets a 502, which shows up as a non-zero errorCode.
            model.loadMore()
            StandIn.until { model.contactedListWrap.value?.errorCode != 0 }
            // Once it is back, the user scrolls on again: the page that failed is asked for again.
            offline = false
            model.loadMore()
            StandIn.until { model.contactedListWrap.value?.errorCode == 0 }
            // Page 0 from the first load, page 1 that failed, then page 1 again: the failed page
            // is asked for again, not skipped over to page 2.
            assertEquals(listOf("0", "1", "1"), pages.toList())
        } finally {
            way.stop(0)
            server.stop()
        }
    }
}
