/*
 * Checks ImageUrlBuilder's addresses against fixed hosts, and checks that its WebP flag follows
 * the image_webp switch read from the stored service info.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Image addresses: relative paths take the image host, scaled ones go through the scale host, and
 * WebP is asked for only when the stored service info turns the "image_webp" switch on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageUrlTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        GlobalContext.setApplication(app);
        // The tenth host argument serves as the image host (7102) and the eleventh as the scale
        // host (7103), as the expected URLs show.
        HostConfigManager.getInstance().setHosts("http://127.0.0.1:7101", null, null, null, null, null, null, null, null,
                "http://127.0.0.1:7102", "http://127.0.0.1:7103", null, null, null, null);
        // Removing the stored service info and refreshing RemoteConfig starts each test with the
        // switch off.
        Preferences.stringStore("service_info", "").remove();
        RemoteConfig.refresh();
    }

    @Test
    public void relativeImagesTakeTheImageHostAndScaledOnesTheScaleHost() {
        assertEquals("http://127.0.0.1:7102/a/b.png", ImageUrlBuilder.resolveUrl("a/b.png"));
        assertEquals("https://cdn.example/x.png", ImageUrlBuilder.resolveUrl("https://cdn.example/x.png"));
        assertEquals("", ImageUrlBuilder.resolveUrl(null));

        String scaled = ImageUrlBuilder.buildScaledUrl("a/b.jpg", 200, 100);
        // The resolved image URL travels percent-encoded in the url parameter, and 200 and 100
        // pass through as w and h.
        assertEquals("http://127.0.0.1:7103/imageproxy2/dimgm/scaleImage?url=http%3A%2F%2F127.0.0.1%3A7102%2Fa%2Fb.jpg"
                + "&w=200&h=100&s=80&c=0&o=0&t=4&auto-orient=1&m=1", scaled);
    }

    @Test
    public void webpFollowsTheStoredImageWebpSwitch() {
        assertFalse(RemoteConfig.getInstance().isEnabled("image_webp"));
        // Asked for width 64 and height 300, the default scaled URL carries w=128 and h=300, with
        // t=0 while WebP is off.
        assertTrue(ImageUrlBuilder.buildDefaultScaledUrl("a.png", 64, 300).endsWith("&w=128&h=300&s=80&c=0&o=0&t=0"));

        // Only image_webp has switch set to 1; the other entry has 0 and stays off.
        Preferences.stringStore("service_info", "").setValue(
                "{\"dm_error\":0,\"switch\":[{\"name\":\"image_webp\",\"switch\":1,\"default\":0},{\"name\":\"wechat_code_login\",\"switch\":0}]}");
        RemoteConfig.refresh();
        assertTrue(RemoteConfig.getInstance().isEnabled("image_webp"));
        assertFalse(RemoteConfig.getInstance().isEnabled("wechat_code_login"));
        // With the switch on, the same request ends in t=1.
        assertTrue(ImageUrlBuilder.buildDefaultScaledUrl("a.png", 64, 300).endsWith("&t=1"));
    }
}
