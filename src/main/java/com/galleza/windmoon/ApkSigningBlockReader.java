package com.galleza.windmoon;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads id-value pairs from the APK Signing Block (v2 signature), where channel tools write the
 * channel under their own ids.
 */
public class ApkSigningBlockReader {

    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    /**
     * The values of the given ids as UTF-8 text, in the same order, null for an absent id; null
     * when the file has no signing block or cannot be read.
     */
    public static String[] readValues(File apk, int[] ids) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = ApkCommentReader.findEocd(file);
            if (eocd < 0) {
                return null;
            }
            file.seek(eocd + 16);
            long centralDir = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
            if (centralDir < 32) {
                return null;
            }
            // The block ends with its size (8 bytes) and the magic (16 bytes), just before the central directory.
            file.seek(centralDir - 24);
            long blockSize = Long.reverseBytes(file.readLong());
            byte[] magic = new byte[16];
            file.readFully(magic);
            if (!Arrays.equals(magic, MAGIC) || blockSize < 24 || blockSize > centralDir - 8) {
                return null;
            }
            String[] values = new String[ids.length];
            long pos = centralDir - blockSize;
            long end = centralDir - 24;
            while (pos + 12 <= end) {
                file.seek(pos);
                long pairLength = Long.reverseBytes(file.readLong());
                if (pairLength < 4 || pos + 8 + pairLength > end) {
                    break;
                }
                int id = Integer.reverseBytes(file.readInt());
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] == id) {
                        byte[] value = new byte[(int) (pairLength - 4)];
                        file.readFully(value);
                        values[i] = new String(value, StandardCharsets.UTF_8);
                        break;
                    }
                }
                pos += 8 + pairLength;
            }
            return values;
        } catch (IOException e) {
            return null;
        }
    }
}
