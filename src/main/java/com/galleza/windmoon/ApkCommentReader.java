package com.galleza.windmoon;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Reads the zip comment of an APK, which carries the channel when the signing block has none.
 */
public class ApkCommentReader {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    /**
     * Returns the comment as text, "" for none, or null when the file is not a readable zip.
     */
    public static String readComment(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(file);
            if (eocd < 0) {
                return null;
            }
            file.seek(eocd + 20);
            byte[] comment = new byte[readUInt16(file)];
            file.readFully(comment);
            return new String(comment, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The end-of-central-directory record's offset, searched backwards over the longest comment, or -1.
     */
    static long findEocd(RandomAccessFile file) throws IOException {
        long length = file.length();
        long stop = Math.max(0, length - EOCD_SIZE - 0xffff);
        for (long pos = length - EOCD_SIZE; pos >= stop; pos--) {
            file.seek(pos);
            if (Integer.reverseBytes(file.readInt()) == EOCD_SIGNATURE) {
                return pos;
            }
        }
        return -1;
    }

    static int readUInt16(RandomAccessFile file) throws IOException {
        return Short.reverseBytes(file.readShort()) & 0xffff;
    }
}
