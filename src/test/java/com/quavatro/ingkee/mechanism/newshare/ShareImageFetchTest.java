/*
 * Gets the image fetcher that the share client registers with the shared config, then gives it
 * three requests: a URL whose file is already cached, an empty URL, and an empty directory. The
 * callback records each outcome in order. A success must carry the cached file's absolute path,
 * and each failure must carry the requested URL as its error text.
 */
package com.quavatro.ingkee.mechanism.newshare;

import static org.junit.Assert.assertEquals;

import com.galleza.windmoon.GlobalContext;
import com.galleza.windmoon.ImageDownloader;
import com.galleza.windmoon.ShareConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareImageFetchTest {

    @Test
    public void theShareClientsImageFetcherServesCachedFilesAndFailsEmptyUrls() throws Exception {
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        // Called for its side effect: creating the global client sets up the fetcher that the next
        // line reads.
        ShareClients.getGlobalShareClient();
        ImageDownloader fetcher = ShareConfig.getAuthListener();

        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share");
        String url = "http://127.0.0.1:18080/share.png";
        // The file is named by the URL's String.hashCode in decimal, the name the fetcher is
        // expected to look up, so the first request is answered from the cache without any
        // network.
        File cached = new File(root, String.valueOf(url.hashCode()));
        root.mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{1, 2, 3});
        }
        List<String> heard = new ArrayList<>();
        ImageDownloader.AuthCallback callback = new ImageDownloader.AuthCallback() {
            @Override public void onSuccess(String path) { heard.add("success " + path); }
            @Override public void onCancel() { heard.add("cancel"); }
            @Override public void onError(String error) { heard.add("error " + error); }
        };

        // All three calls finish before the assertions, so each callback must fire synchronously;
        // a size of 3 shows exactly one callback per request.
        fetcher.onComplete(url, root.getPath(), callback);
        fetcher.onComplete("", root.getPath(), callback);
        fetcher.onComplete(url, "", callback);

        assertEquals("success " + cached.getAbsolutePath(), heard.get(0));
        assertEquals("error ", heard.get(1));
        assertEquals("error " + url, heard.get(2));
        assertEquals(3, heard.size());
    }
}
