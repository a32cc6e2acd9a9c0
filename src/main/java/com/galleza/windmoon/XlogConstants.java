package com.galleza.windmoon;

import java.util.regex.Pattern;

public class XlogConstants {
    // Native libraries needed by xlog.
    public static String[] nativeLibraries;

    // Matches trailing anonymous-class suffixes such as "$1$2".
    public static final Pattern anonymousSuffixPattern;

    static {
        MethodBeat.i(57851);
        nativeLibraries = new String[]{"c++_shared", "marsxlog"};
        anonymousSuffixPattern = Pattern.compile("(\\$\\d+)+$");
        MethodBeat.o(57851);
    }
}
