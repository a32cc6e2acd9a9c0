// Stand-in for the renamed cn.jpush.android.utils.IoUtils of the JPush SDK (cn.jiguang.sdk:jpush, not served here).
package cn.jpush.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream to its end in 4096-byte chunks into one array, and closes streams with any
 * IOException dropped and null ignored.
 */
public class IoUtils {
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static void close(InputStream in) {
        closeQuietly(in);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
