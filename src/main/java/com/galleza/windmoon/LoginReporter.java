package com.galleza.windmoon;

/**
 * Callback contract through which login code shows a message and reports login attempts, results,
 * details and source events.
 */
public interface LoginReporter {
    void showMessage(String info);

    void reportLogin(String platform, int login, int errCode, String errMsg, String method);

    void reportResult(String eventName, int code, String msg, String from);

    void reportLoginDetail(String status, String method, String errMsg);

    void reportEvent(String source, String method);
}
