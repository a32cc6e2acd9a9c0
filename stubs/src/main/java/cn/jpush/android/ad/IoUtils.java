// Stand-in for the renamed cn.jpush.android.ad.IoUtils of the JPush SDK (cn.jiguang.sdk:jpush, not served here).
package cn.jpush.android.ad;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
