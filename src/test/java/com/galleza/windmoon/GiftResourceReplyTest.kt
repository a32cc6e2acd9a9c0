/*
 * Checks how gift resources are judged loaded and how GiftResourceManager downloads them. A parsed
 * reply counts as loaded only when its dm_error is 0. The pending queue fetches a gift once even
 * when it is processed twice. Asking for a known gift whose file is absent starts its download.
 * Callers waiting in getGiftFile get null when the downloads fail. Downloads point at local
 * sockets, so each accepted connection counts as one download attempt, and each test uses its own
 * resource ids.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceGiftBean
import com.galleza.soulmatch.http.GiftResource
import com.galleza.soulmatch.http.MultiGiftResource
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket
import java.net.Socket

@RunWith(RobolectricTestRunner::class)
class GiftResourceReplyTest {

    /**
     * Gson fills the bean straight from the reply JSON; the reply's id lands in resId, as the
     * first test checks.
     */
    private fun parse(json: String) = Gson().fromJson(json, ApiResourceGiftBean::class.java)

    @Test
    fun giftResourceReplyCountsAsLoadedOnlyWithDmErrorZero() {
        val ok = parse("""{"dm_error":0,"spine_resources":[{"id":7,"aid":101,"pic":"p.png"}],"video_resources":[]}""")
        assertTrue(GiftResourceSuccessCheck(ok))
        assertEquals(7, ok.spineResources!![0].resId)
        assertEquals(101, ok.spineResources!![0].aid)

        // A nonzero dm_error fails the check whether the resource list is null or absent.
        assertFalse(GiftResourceSuccessCheck(parse("""{"dm_error":499,"spine_resources":null}""")))
        assertFalse(GiftResourceSuccessCheck(parse("""{"dm_error":-1}""")))
    }

    @Test
    fun twoQuickCallsDownloadAPendingGiftOnce() {
        val cdn = ServerSocket(0)
        val asked = java.util.concurrent.CopyOnWriteArrayList<Socket>()
        // Collects every connection until the socket is closed; accept then throws, runCatching
        // turns that into null and the loop ends.
        Thread { while (true) asked += runCatching { cdn.accept() }.getOrNull() ?: break }.start()
        GiftResourceManager.pendingQueue.add(GiftResource(resId = 7, pic = "http://127.0.0.1:${cdn.localPort}/7.zip"))
        // The server accepts but never answers, so the first call's download is still open when
        // the second call runs; a second connection would mean the gift was fetched twice.
        GiftResourceManager.processDownloadQueue()
        GiftResourceManager.processDownloadQueue()
        Thread.sleep(1000)
        assertEquals(1, asked.size)
        cdn.close()
        asked.forEach { it.close() }
    }

    @Test
    fun askingForAnAbsentUnqueuedGiftStartsItsDownload() {
        val cdn = ServerSocket(0)
        val asked = java.util.concurrent.CopyOnWriteArrayList<Socket>()
        Thread { while (true) asked += runCatching { cdn.accept() }.getOrNull() ?: break }.start()
        GiftResourceManager.resourceMap[8] = Gson().fromJson(
            """{"id":8,"aid":101,"pic":"http://127.0.0.1:${cdn.localPort}/8.zip","extra":{"md5":"m","type":1,"zip_url":""}}""",
            MultiGiftResource::class.java
        )
        // The gift's file is not on disk, so the call answers false and, as the wait below checks,
        // starts the download itself.
        assertFalse(GiftResourceManager.ensureGiftDownloaded(8))
        val end = System.currentTimeMillis() + 3000
        while (asked.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
        cdn.close()
        asked.forEach { it.close() }
        assertEquals(1, asked.size)
    }

    @Test
    fun waitersForTwoGiftsWhoseDownloadsFailBothGetNoFile() = runBlocking {
        // the gift server refuses the connection
        val port = ServerSocket(0).run { close(); localPort }
        // Both callers start waiting before their gifts are queued; the half-second sleep gives
        // them time to do so.
        val first = async(Dispatchers.IO) { GiftResourceManager.getGiftFile(21) }
        val second = async(Dispatchers.IO) { GiftResourceManager.getGiftFile(22) }
        Thread.sleep(500)
        // The port was closed as soon as it was taken, so connections to it are refused and both
        // downloads fail.
        GiftResourceManager.pendingQueue.add(GiftResource(resId = 21, pic = "http://127.0.0.1:$port/21.zip"))
        GiftResourceManager.pendingQueue.add(GiftResource(resId = 22, pic = "http://127.0.0.1:$port/22.zip"))
        GiftResourceManager.processDownloadQueue()
        // The timeout turns a waiter that is never released into a failed test instead of a hang.
        withTimeout(5000) {
            assertNull(first.await())
            assertNull(second.await())
        }
    }
}
