/*
 * Stream helpers: closeQuietly closes any Closeable and drops an IOException, doing nothing for
 * null, and copy moves bytes from one stream to another.
 */
package com.galleza.windmoon;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        MethodTrace.begin(73215);
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
        MethodTrace.end(73215);
    }

    public static int copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        MethodTrace.begin(73214);
        // Reads in 8 KB chunks until read returns -1, writes only the bytes actually read and
        // returns their total; neither stream is closed.
        byte[] buffer = new byte[8192];
        int i = 0;
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                break;
            }
            outputStream.write(buffer, 0, read);
            i += read;
        }
        MethodTrace.end(73214);
        return i;
    }
}
