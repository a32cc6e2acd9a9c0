package com.galleza.windmoon;

/**
 * A request's result as the RxJava error renderer ({@link isTransitionRequired}) writes it out: its
 * code, message, result value and request parameters.
 */
public interface infoForChild {
    Object getResult();

    String getMessage();

    /** The result code. */
    int handleMessage();

    Object getParams();
}
