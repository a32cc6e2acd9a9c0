/*
 * Shares a pop to WeChat while a local web server records every path it is asked for. The test
 * checks that only the picture's URL is fetched, for the thumbnail, and never the page's URL.
 */
package com.galleza.windmoon

import android.app.Activity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A pop shared to WeChat: a link to its web page, with the pop's picture as the thumbnail. */
@RunWith(RobolectricTestRunner::class)
class WeChatPopShareTest {

    @Test
    fun thePopsPictureIsFetchedForTheThumbnailNotItsPage() {
        val asked = Collections.synchronizedList(mutableListOf<String>())
        // Port 0 lets the system pick a free port. The list is synchronized because the server's
        // handler thread adds to it while the test thread reads it.
        val web = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        web.createContext("/") { exchange ->
            asked += exchange.requestURI.path
            // A 404 with no body is enough, because the test looks only at which paths were asked
            // for.
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        web.start()
        try {
            val site = "http://127.0.0.1:${web.address.port}"
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val pop = SharePayload("Beauty", "$site/pop.png", "Try it", "$site/pop.html", "A new look")
            registerOnSharedPreferenceChangeListener().shareToWeChat(activity, pop, null)
            StandIn.until { asked.isNotEmpty() }
            assertEquals(listOf("/pop.png"), asked.toList())
        } finally {
            web.stop(0)
        }
    }
}
