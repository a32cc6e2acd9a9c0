package com.galleza.windmoon;

/** Where LocationHelper writes its log lines. */
public interface LocationLogger {
    void log(String message);
}
