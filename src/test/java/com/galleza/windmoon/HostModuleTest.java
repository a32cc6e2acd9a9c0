package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The host module's ready task: hosts that a URL lookup had to take from the cache reach the
 * registry of the Retrofit services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostModuleTest {

    /** The registry is process-wide: the hosts put here must not reach the other tests' calls. */
    @After
    public void clearRegistry() throws Exception {
        java.lang.reflect.Field hosts = HostRegistry.class.getDeclaredField("hosts");
        hosts.setAccessible(true);
        ((java.util.Map<?, ?>) hosts.get(HostRegistry.getInstance())).clear();
    }

    @Test
    public void cachedHostsTakenByALookupReachTheRegistryAtAppReady() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        GlobalContext.setApplication(app);
        PreferenceStore.getInstance().putString("local_host_info", "{\"dm_error\":0,\"data\":{\"App\":\"http://127.0.0.1:7201\",\"Upload\":\"http://127.0.0.1:7202\"}}");
        PreferenceStore.getInstance().commit();
        HostConfigManager.getInstance().setHosts(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);

        ApiUrlHelper urls = ApiUrlHelper.getInstance();
        assertEquals("http://127.0.0.1:7201/api/live/tips", urls.getApiUrl("LIVE_TIPS"));
        assertTrue(urls.needChangeHost());

        new HostModule().onAppReadyTask().create(app);

        assertEquals("http://127.0.0.1:7201", HostRegistry.getInstance().get("APP_HOST"));
        assertEquals("http://127.0.0.1:7202", HostRegistry.getInstance().get("UPLOAD_HOST"));
        assertFalse(urls.needChangeHost());
    }
}
