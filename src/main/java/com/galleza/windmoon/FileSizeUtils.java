package com.galleza.windmoon;

import java.io.File;

/** Sizes of files and folders on storage. */
public final class FileSizeUtils {
    private FileSizeUtils() {
    }

    /** Bytes taken by a file, or by everything under a folder; 0 when it does not exist. */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
