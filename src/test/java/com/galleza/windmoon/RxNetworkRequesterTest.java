package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.quavatro.ingkee.network.builder.DefaultURLBuilder;
import com.quavatro.ingkee.network.http.param.IParamEntity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.Observable;

/**
 * The first commit's ParamEntity requester against the stand-in server: with strategy 2 (network
 * first) a parsed reply is kept, and when the server is gone the kept reply answers instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxNetworkRequesterTest {

    /**
     * The entity's address names a placeholder host; the stand-in's address goes out instead. The
     * cache key is the address alone (DefaultURLBuilder's covers the per-request common parameters).
     */
    public static class StandInURLBuilder extends DefaultURLBuilder {
        static String base;

        @Override
        public String getUrl() {
            return super.getUrl().replace("http://stand.in", base);
        }

        @Override
        public String getCacheKey() {
            return "http://stand.in/api/user/note/list";
        }
    }

    @URLBuilder.ClassParam(cacheKey = "http://stand.in/api/user/note/list", builder = StandInURLBuilder.class)
    public static class NoteListParam implements IParamEntity {
        public String tag = "a";
    }

    /** The same list under a key that nothing has kept yet. */
    public static class UnkeptURLBuilder extends StandInURLBuilder {
        @Override
        public String getCacheKey() {
            return "http://stand.in/api/user/note/list?unkept";
        }
    }

    @URLBuilder.ClassParam(cacheKey = "http://stand.in/api/user/note/list", builder = UnkeptURLBuilder.class)
    public static class UnkeptNoteListParam implements IParamEntity {
        public String tag = "a";
    }

    private static DataResult<JsonObject> load() throws InterruptedException {
        return load(new NoteListParam(), (byte) 2);
    }

    private static DataResult<JsonObject> load(IParamEntity param, byte strategy) throws InterruptedException {
        Observable<DataResult<JsonObject>> request = RxNetworkRequester.getInstance(RuntimeEnvironment.getApplication())
                .load(param, new DataResult<>(JsonObject.class), null, strategy);
        AtomicReference<DataResult<JsonObject>> result = new AtomicReference<>();
        request.subscribe(result::set);
        // The result is handed over on the main thread.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void aKeptReplyAnswersWhenTheServerIsGone() throws Exception {
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        StandIn server = StandIn.start();
        StandInURLBuilder.base = server.baseUrl;
        DataResult<JsonObject> fromNetwork;
        try {
            fromNetwork = load();
        } finally {
            server.stop();
        }
        assertTrue(fromNetwork.isParsed());
        assertFalse(fromNetwork.isReady());
        assertEquals(0, fromNetwork.getData().get("total").getAsInt());

        DataResult<JsonObject> fromCache = load();
        assertTrue(fromCache.isParsed());
        assertTrue(fromCache.isReady());
        assertEquals(0, fromCache.getErrorCode());
        assertEquals(fromNetwork.getData(), fromCache.getData());
    }

    @Test
    public void withNothingKeptAGoneServerIsReportedAsAFailure() throws Exception {
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        StandIn server = StandIn.start();
        StandInURLBuilder.base = server.baseUrl;
        server.stop();

        // Strategy 3 (a fresh kept reply, else the network): neither answers, so the caller hears of the failure.
        DataResult<JsonObject> result = load(new UnkeptNoteListParam(), (byte) 3);
        assertNotNull(result);
        assertFalse(result.isParsed());
    }
}
