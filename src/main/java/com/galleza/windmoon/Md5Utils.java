package com.galleza.windmoon;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {

    /**
     * Returns null on any exception, for example a missing or unreadable file; the stream is
     * closed either way.
     */
    public static byte[] computeFileMd5(File file) {
        InputStream inputStream = null;

        MessageDigest messageDigest = null;
        byte[] buffer = new byte[4096];

        try {
            inputStream = new BufferedInputStream(new FileInputStream(file), 4096);
            messageDigest = MessageDigest.getInstance("md5");
            messageDigest = updateDigest(buffer, messageDigest, inputStream);

            return messageDigest.digest();

        } catch (Exception ex) {
            Log.e("IKLog", "获取大文件的md5出错");
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return null;
    }

    /**
     * Null passes through, so a failed computeFileMd5 gives a null hex string.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return HexUtils.toHex(bytes);
    }

    private static MessageDigest updateDigest(byte[] buffer, MessageDigest messageDigest, InputStream inputStream) throws IOException {

        int readLength;
        readLength = inputStream.read(buffer, 0, 4096);
        // read returns -1 only at the end. A 10000-byte file is read as 4096, 4096 and 1808 bytes.
        while (readLength > -1) {
            messageDigest.update(buffer, 0, readLength);
            readLength = inputStream.read(buffer, 0, 4096);
        }

        return messageDigest;
    }


}
