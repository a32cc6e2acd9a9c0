package com.galleza.windmoon

import android.app.Application
import com.galleza.soulmatch.http.ApiSetUserStatusParam
import com.galleza.soulmatch.http.VoiceCardListParam
import com.galleza.soulmatch.voice.http.CreateParam
import com.google.gson.JsonObject
import com.quavatro.ingkee.serviceinfo.HostUpdateManager
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Issue 5, HTTP part: the hosts come from the server (HostUpdateManager, starting from the cached
 * answer), and a Retrofit call and a ParamEntity request each reach the host those settings name.
 * The server is the stand-in of stubs/server, in this process on a free port.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HostChainHttpTest {
    private lateinit var server: StandIn

    /** Nothing listens here. */
    private val closed = "http://127.0.0.1:9"

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        GlobalContext.setContext(app)
        GlobalContext.setApplication(app)
        server = StandIn.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun setHosts(app: String?, financial: String?) {
        HostConfigManager.getInstance().setHosts(app, null, null, null, null, null, null, null, null, null, null, null, financial, null, null)
    }

    @Test
    fun theServersHostsCarryARetrofitCallAndAParamEntityRequest() {
        // The cached answer names the server only in its SLB list; its own hosts go nowhere.
        PreferenceStore.getInstance().putString("local_host_info",
            """{"dm_error":0,"data":{"App":"$closed","Financial":"$closed","SLB":"${server.hostPort},${server.hostPort}"}}""")
        PreferenceStore.getInstance().commit()
        setHosts(app = null, financial = null)
        val results = LinkedBlockingQueue<String>()
        HostUpdateManager.requestUpdate(object : HostUpdateManager.HostUpdateCallback {
            override fun onSuccess() {
                results.add("ok " + BeautyManager.getInstance().appHost)
            }

            override fun onFailure(error: Throwable) {
                results.add("failed $error")
            }
        })
        // The cached hosts serve at once; then the server's answer replaces them and is cached.
        assertEquals("ok $closed", results.poll(10, TimeUnit.SECONDS))
        assertEquals("ok ${server.baseUrl}", results.poll(20, TimeUnit.SECONDS))
        assertEquals(server.baseUrl, HostUpdateManager.getCachedHost().data.app)

        // Retrofit, as the app sends it (no host given: the default, the app host).
        val status = runBlocking {
            requestWithRetry<UserStatusApi, Any?>(UserStatusApi::class.java, "", {}, null, null,
                { setGiftSetting(ApiSetUserStatusParam(1)); getGiftStatus() }, false, null, null, { it }, null)
        } as ApiResponse<*>
        assertEquals(0, status.errorCode)
        assertEquals(1, (status.data as com.galleza.soulmatch.http.ApiUserStatusBean).hide)

        // ParamEntity: a path behind the app host (InkeDefineUrlBuilder), sent as RecordModel and
        // VoiceCardRepository send it; the list holds what was added, with the common parameters.
        val card = CreateParam().apply { drama_id = 12; voice_url = "voice/a.aac"; duration = 3.5f }
        val added = RequestSender.sendRequest(card, ResponseWrapper(JsonObject::class.java), null, 0).toBlocking().single()
        assertTrue(added.isSuccess)
        val list = HttpWorkerWrapper.sendListRequest(VoiceCardListParam().apply { user_id = 5 }, HttpResult(JsonObject::class.java), null, 0)
            .toBlocking().single()
        assertTrue(list.isSuccess)
        val entry = list.model.getAsJsonObject("data").getAsJsonArray("list")[0].asJsonObject
        assertEquals("12", entry["drama_id"].asString)
        assertEquals("voice/a.aac", entry["voice_url"].asString)
        assertTrue(entry.has("cv"))
    }

    @Test
    fun aServiceThatNamesItsHostGoesThereWhateverTheAppHost() {
        setHosts(app = closed, financial = server.baseUrl)
        // PaymentApi names FINANCIAL_HOST; UserStatusApi names none and goes to the app host.
        val draw = runBlocking {
            RequestManager.createService(PaymentApi::class.java, RequestManager.defaultHost()).fetchDiscountDrawStatus(5)
        }
        assertTrue(draw.isSuccess)
        val refused = runCatching {
            runBlocking { RequestManager.createService(UserStatusApi::class.java, RequestManager.defaultHost()).getGiftStatus() }
        }.exceptionOrNull()
        assertTrue(refused.toString(), refused is IOException)
    }
}
