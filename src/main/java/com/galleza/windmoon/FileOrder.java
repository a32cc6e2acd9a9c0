package com.galleza.windmoon;

import java.io.File;

/** Orders dated files by the number their name starts with (a time stamp), 0 when there is none. */
public final class FileOrder {
    private FileOrder() {
    }

    public static long keyOf(File file) {
        String name = file.getName();
        int end = 0;
        while (end < name.length() && end < 18 && Character.isDigit(name.charAt(end))) {
            end++;
        }
        return end == 0 ? 0L : Long.parseLong(name.substring(0, end));
    }
}
