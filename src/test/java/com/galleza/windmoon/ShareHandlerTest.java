/*
 * Tests the share path: one handler per ShareTarget reports to a ShareListener, and ShareClient
 * picks the handler for a target and reports through its own Callback. Listener and callback log
 * each event as a string in the shared heard list, so one assertion checks which events fired and
 * in what order. Each test builds its activity through activity(), which also sets GlobalContext
 * before any handler is created.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.quavatro.ingkee.base.share.core.ShareTarget;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareHandlerTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * Logs each event with its target, and the code for success and error; onProgress keeps only
     * the target, not the message.
     */
    private final ShareListener listener = new ShareListener() {
        public void onStart(ShareTarget t) { heard.add("start " + t); }
        public void onProgress(ShareTarget t, String m) { heard.add("progress " + t); }
        public void onSuccess(ShareTarget t, int code) { heard.add("success " + t + " " + code); }
        public void onError(ShareTarget t, int code, Throwable e) { heard.add("error " + t + " " + code + " " + e.getMessage()); }
        public void onCancel(ShareTarget t) { heard.add("cancel " + t); }
    };
    private final ShareContent content = new ShareContent("Join me", "on SoulMatch", "http://127.0.0.1:18080/invite");

    /**
     * Builds a started Activity and points GlobalContext at its application before the handler
     * under test is made.
     */
    private Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalContext.setContext(activity.getApplication());
        return activity;
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboardAndReportsSuccess() throws Exception {
        Activity activity = activity();
        // The copy finishes inside share: the clipboard and the log are checked with no looper
        // idle in between.
        new CopyLinkShareHandler(activity, listener).share(content);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the content's url is copied, not its title or text.
        assertEquals("http://127.0.0.1:18080/invite", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("[success COPY_LINK 200]", heard.toString());
    }

    @Test
    public void aWeChatShareWithoutWeChatReportsAnErrorToTheSharesListener() throws Exception {
        new WeixinShareHandler(activity(), listener).share(content);
        // Runs queued main-thread work, so a report posted there is included in the check.
        shadowOf(Looper.getMainLooper()).idle();

        // The handler reports error code 4 with that message and sends no start or success event.
        assertEquals("[error WEIXIN 4 没有安装]", heard.toString());
    }

    @Test
    public void theShareClientHandsAShareOnToTheTargetsHandler() throws Exception {
        Activity activity = activity();
        ShareClient.Callback callback = new ShareClient.Callback() {
            public void onSuccess(ShareTarget t) { heard.add("client success " + t); }
            public void onResult(ShareTarget t, int code, Throwable e) { heard.add("client result " + t + " " + code); }
        };
        ShareClient client = new ShareClient();
        // Both shares go through the same client and callback, one after the other.
        client.share(activity, ShareTarget.COPY_LINK, content, callback);
        client.share(activity, ShareTarget.WEIXIN, content, callback);
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1:18080/invite", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // COPY_LINK gives onSuccess and then onResult with 200, while WEIXIN gives only onResult
        // with 202, unlike the handler's error code 4 in the previous test.
        assertEquals("[client success COPY_LINK, client result COPY_LINK 200, client result WEIXIN 202]", heard.toString());
    }
}
