package com.galleza.windmoon

import android.app.Application
import com.quavatro.ingkee.serviceinfo.HostUpdateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Where the hosts come from before the server answers (the cached answer, else
 * assets/raw_config.json) and how URL keys and host keys turn into addresses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HostResolutionTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        GlobalContext.setContext(app)
        GlobalContext.setApplication(app)
        cache("")
        setHosts(app = null)
        ApiUrlHelper.getInstance().refresh()
    }

    private fun cache(answer: String) {
        PreferenceStore.getInstance().putString("local_host_info", answer)
        PreferenceStore.getInstance().commit()
    }

    private fun setHosts(app: String?, upload: String? = null, uploadLog: String? = null, financial: String? = null) {
        HostConfigManager.getInstance().setHosts(app, null, null, null, null, null, upload, null, null, null, null, uploadLog, financial, null, null)
    }

    @Test
    fun theCachedAnswerComesBeforeTheAssetAndFillsTheHosts() {
        // Nothing cached: the answer shipped in assets/raw_config.json.
        val shipped = HostUpdateManager.getCachedHost().data
        assertEquals("http://127.0.0.1:18080", shipped.app)
        assertTrue(shipped.slb.split(",").all { HostUtils.isValidHost(it) })

        cache("""{"dm_error":0,"data":{"App":"http://127.0.0.1:7001","Upload":"http://127.0.0.1:7002","SLB":"127.0.0.1:7003"}}""")
        assertEquals("127.0.0.1:7003", HostUpdateManager.getCachedHost().data.slb)
        assertTrue(HostUpdateManager.applyCachedHosts())
        val hosts = BeautyManager.getInstance()
        assertEquals("http://127.0.0.1:7001", hosts.appHost)
        assertEquals("http://127.0.0.1:7002", hosts.uploadHost)
        // No financial host in the answer: the app host serves for it.
        assertEquals("http://127.0.0.1:7001", hosts.financialHost)
    }

    @Test
    fun urlKeysResolveThroughTheAssetListToTheCurrentHosts() {
        setHosts(app = "http://127.0.0.1:7101", uploadLog = "http://127.0.0.1:7102")
        val urls = ApiUrlHelper.getInstance()
        assertEquals("http://127.0.0.1:7101/api/user/info", urls.getApiUrl("USER_INFO"))
        assertEquals("http://127.0.0.1:7102/api/client/log/upload", urls.getApiUrl("CLIENT_LOG_UPLOAD"))
        assertNull(urls.getApiUrl("NO_SUCH_KEY"))
        assertFalse(urls.needChangeHost())
        // A path of a ParamEntity goes behind the app host; a full URL stays as it is.
        assertEquals("http://127.0.0.1:7101/api/voice_card/list", UrlUtils.buildUrl("/api/voice_card/list"))
        assertEquals("http://127.0.0.1:9/x", UrlUtils.buildUrl("http://127.0.0.1:9/x"))

        // A key asked for before any host is set takes the cached hosts, and says the hosts changed.
        setHosts(app = null)
        cache("""{"dm_error":0,"data":{"App":"http://127.0.0.1:7201"}}""")
        assertEquals("http://127.0.0.1:7201/api/user/info", urls.getApiUrl("USER_INFO"))
        assertTrue(urls.needChangeHost())
    }
}
