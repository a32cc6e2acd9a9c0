package com.galleza.windmoon;

/** Where Logger's tagged calls go; the app's one delegate is DefaultLogDelegate. */
public interface LogDelegate {
    void error(String tag, String msg, Throwable tr);

    void warn(String tag, String msg);

    void info(String tag, String msg);

    void debug(String tag, String msg);

    static LogDelegate getInstance() {
        return Holder.INSTANCE;
    }

    final class Holder {
        static final LogDelegate INSTANCE = new DefaultLogDelegate();
    }
}
