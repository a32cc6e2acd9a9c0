package com.galleza.windmoon;

/**
 * Turns the Weibo SDK's share results into the answer the screen hears (onResponse), with Weibo's
 * codes: 0 sent, 1 cancelled, 2 failed.
 */
public final class ShareResponder {
    private ShareResponder() {
    }

    public static void notifySuccess(WeiboShareHandler.ResponseCallback callback) {
        respond(callback, 0, "");
    }

    public static void notifyCancel(WeiboShareHandler.ResponseCallback callback) {
        respond(callback, 1, "cancel");
    }

    public static void notifyFail(WeiboShareHandler.ResponseCallback callback) {
        respond(callback, 2, "fail");
    }

    private static void respond(WeiboShareHandler.ResponseCallback callback, int errCode, String errMsg) {
        ResponseMessage response = new ResponseMessage();
        response.errCode = errCode;
        response.errMsg = errMsg;
        callback.onResponse(response);
    }
}
