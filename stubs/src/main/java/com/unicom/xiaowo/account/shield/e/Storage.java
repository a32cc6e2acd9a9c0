// Stand-in for the renamed com.unicom.xiaowo.account.shield.e.Storage of China Unicom's account-shield login SDK (not served here), which keeps the
// SDK's bundled code: that code is not shipped here, so opening it fails and nothing is stored.
package com.unicom.xiaowo.account.shield.e;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Storage {
    public static InputStream openInput(Context context) throws IOException {
        throw new FileNotFoundException("bundled account-shield SDK not present");
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static String readVersion(byte[] data) {
        return null;
    }

    public static void writeBundled(Context context, byte[] key) {
    }

    public static void writeData(Context context, byte[] data) {
    }

    public static byte[] loadData(Context context) {
        return new byte[0];
    }

    public static void prepare(Context context) {
    }

    public static void clear(Context context) {
    }

    public static ClassLoader getClassLoader() {
        return Storage.class.getClassLoader();
    }
}
