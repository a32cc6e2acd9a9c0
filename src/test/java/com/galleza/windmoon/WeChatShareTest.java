/*
 * Shares to WeChat in a Robolectric app where WeChat is not installed. A listener registered on
 * UiMessageCenter under 50000 checks that the failure is reported with code 4 and the message
 * 没有安装.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeChatShareTest {

    @Test
    public void aShareToWeChatWhenItIsNotInstalledReportsTheFailureToTheShareResultListeners() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        List<String> heard = new ArrayList<>();
        ShareResultListener listener = (msg, code, sendType, data) -> heard.add(msg + " " + code + " " + data);
        UiMessageCenter.getInstance().register(50000, listener);

        ShareContent content = new ShareContent("Join me", "on SoulMatch", "http://127.0.0.1:18080/invite");
        WeChatShareHelper.getInstance(app).share(app, content, 1, 0);
        // Idling the main looper runs whatever the share posted there, so the listener has been
        // called before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[50000 4 没有安装]", heard.toString());
        // UiMessageCenter is a singleton, so the listener is taken off it again.
        UiMessageCenter.getInstance().unregister(50000, listener);
    }
}
