package com.galleza.windmoon;

/** XlogConstants under the name LogRecorder uses. */
public class LogConstants extends XlogConstants {
    public static final String[] libraryNames = nativeLibraries;
}
