package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galleza.soulmatch.login.ApiUserStatus;
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.serviceinfo.HostUpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Where the hosts come from before the server answers (the cached answer, else
 * assets/raw_config.json) and how URL keys and paths turn into addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostResolutionTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        GlobalContext.setApplication(app);
        StandIn.onWifi();
        cache("");
        setHosts(null, null);
        ApiUrlHelper.getInstance().refresh();
    }

    private static void cache(String answer) {
        PreferenceStore.getInstance().putString("local_host_info", answer);
        PreferenceStore.getInstance().commit();
    }

    private static void setHosts(String app, String uploadLog) {
        HostConfigManager.getInstance().setHosts(app, null, null, null, null, null, null, null, null, null, null, uploadLog, null, null, null);
    }

    @HttpAnnotations.Request(urlKey = "USER_INFO", builder = InkeDefineUrlBuilder.class)
    public static class UserInfoParam extends ParamEntity {
        public Integer uid = 7;
    }

    @Test
    public void theCachedAnswerComesBeforeTheAssetAndFillsTheHosts() {
        // Nothing cached: the answer shipped in assets/raw_config.json.
        HostUpdateManager.HostUpdateResponseDataModel shipped = HostUpdateManager.getCachedHost().data;
        assertEquals("http://127.0.0.1:18080", shipped.app);
        for (String host : shipped.slb.split(",")) {
            assertTrue(host, HostUtils.isValidHost(host));
        }

        cache("{\"dm_error\":0,\"data\":{\"App\":\"http://127.0.0.1:7001\",\"Upload\":\"http://127.0.0.1:7002\",\"TestApp\":\"http://127.0.0.1:7004\",\"SLB\":\"127.0.0.1:7003\"}}");
        assertEquals("127.0.0.1:7003", HostUpdateManager.getCachedHost().data.slb);
        assertTrue(HostUpdateManager.applyCachedHosts());
        HostManager hosts = HostManager.getInstance();
        assertEquals("http://127.0.0.1:7001", hosts.getAppHost());
        assertEquals("http://127.0.0.1:7002", hosts.getUploadHost());
        // No financial hosts in the answer: the app hosts serve for them.
        assertEquals("http://127.0.0.1:7001", hosts.getFinancialHost());
    }

    @Test
    public void urlKeysAndPathsResolveToTheCurrentHosts() throws Exception {
        setHosts("http://127.0.0.1:7101", "http://127.0.0.1:7102");
        ApiUrlHelper urls = ApiUrlHelper.getInstance();
        assertEquals("http://127.0.0.1:7101/api/user/info", urls.getApiUrl("USER_INFO"));
        assertEquals("http://127.0.0.1:7102/api/client/log/upload", urls.getApiUrl("CLIENT_LOG_UPLOAD"));
        assertNull(urls.getApiUrl("NO_SUCH_KEY"));
        assertFalse(urls.needChangeHost());
        // A ParamEntity path goes behind the app host; a full URL stays as it is.
        assertEquals("http://127.0.0.1:7101/api/voice_card/list", UrlUtils.buildUrl("/api/voice_card/list"));
        assertEquals("http://127.0.0.1:9/x", UrlUtils.buildUrl("http://127.0.0.1:9/x"));

        // ParamEntity requests: a host_config.json key, and a path as ApiUserStatus gives it.
        assertTrue(RequestSender.parse(new UserInfoParam()).getUrl().startsWith("http://127.0.0.1:7101/api/user/info?"));
        assertTrue(RequestSender.parse(new ApiUserStatus()).getUrl().startsWith("http://127.0.0.1:7101/api/user/status?"));

        // A key asked for before any host is set takes the cached hosts and marks the change.
        setHosts(null, null);
        cache("{\"dm_error\":0,\"data\":{\"App\":\"http://127.0.0.1:7201\"}}");
        assertEquals("http://127.0.0.1:7201/api/user/info", urls.getApiUrl("USER_INFO"));
        assertTrue(urls.needChangeHost());
    }
}
