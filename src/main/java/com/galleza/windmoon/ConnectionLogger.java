package com.galleza.windmoon;

/** A log sink with a tag and a message per level (AppConnectionLogger is one, written from it). */
public interface ConnectionLogger {
    /** The default sink, as the connection config takes it (guess: the app-log one, AppConnectionLogger). */
    ConnectionLogger handleMessage = new AppConnectionLogger();

    void error(String tag, String message, Throwable error);

    void warn(String tag, String message);

    void info(String tag, String message);

    void debug(String tag, String message);
}
