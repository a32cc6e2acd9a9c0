/*
 * Computes MD5 digests of files and byte arrays and renders them as lowercase hex. computeFileMd5
 * streams a file through updateDigest in 4096-byte chunks, while md5Hex digests an in-memory array
 * and formats it with toHex. md5Hex brackets its work with MethodTrace enter and exit calls. In
 * both paths a failure is logged or printed and becomes a null return.
 */
package com.galleza.windmoon;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {

    public static byte[] computeFileMd5(File file) {
        InputStream inputStream = null;

        MessageDigest messageDigest = null;
        byte[] buffer = new byte[4096];

        try {
            // The stream buffer has the same size as the chunk that updateDigest reads, so one
            // read fills it.
            inputStream = new BufferedInputStream(new FileInputStream(file), 4096);
            messageDigest = MessageDigest.getInstance("md5");
            messageDigest = updateDigest(buffer, messageDigest, inputStream);

            return messageDigest.digest();

        } catch (Exception ex) {
            Log.e("IKLog", "获取大文件的md5出错");
        } finally {
            // Runs on success and on failure, so the file handle is released either way; a missing
            // or unreadable file falls through to the null return.
            IoUtils.closeQuietly(inputStream);
        }
        return null;
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return HexUtils.toHexString(bytes);
    }

    private static MessageDigest updateDigest(byte[] buffer, MessageDigest messageDigest, InputStream inputStream) throws IOException {

        int readLength;
        readLength = inputStream.read(buffer, 0, 4096);
        // Only -1 marks end of stream, so a read that returns zero bytes just loops again.
        while (readLength > -1) {
            messageDigest.update(buffer, 0, readLength);
            readLength = inputStream.read(buffer, 0, 4096);
        }

        return messageDigest;
    }



	public static String md5Hex(byte[] bytes) {
		MethodTrace.enter(89228);
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(bytes);
			String md5 = toHex(digest.digest());
			MethodTrace.exit(89228);
			return md5;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The exit call is repeated on the exception path so every enter still has a matching
		// exit.
		MethodTrace.exit(89228);
		return null;
	}

	private static char[] hexDigits = {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};

	public static String toHex(byte[] bytes){
		MethodTrace.enter(89231);
		int len = bytes.length;
		// Each byte becomes two characters, so a 16-byte MD5 digest yields 32 characters; a null
		// array throws here, unlike toHexString.
		char buffer[] = new char[len * 2];
		for (int i = 0, k = 0; i < len; i++) {
			// Example: byte 0xA5 is the int 0xFFFFFFA5 after sign extension; >>>4 and &0x0f give
			// 0xA, so 'a' is written, then the low nibble gives '5'.
			buffer[k++] = hexDigits[((bytes[i]) >>> 4) & 0x0f];
			buffer[k++] = hexDigits[bytes[i] & 0x0f];
		}
		String result = new String(buffer);
		MethodTrace.exit(89231);
		return result;
	}
}
