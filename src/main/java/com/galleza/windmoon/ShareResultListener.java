package com.galleza.windmoon;

/**
 * Hears the share results that UiMessageCenter sends for the message kind it registered for
 * (50000 WeChat, 50001 Weibo): code is the result (1 success, 2 cancel, 3 denied, 4 failure, or
 * the SDK's negative error code), data its text.
 */
public interface ShareResultListener {
    void handleMessage(int msg, int code, int sendType, Object data);
}
