/*
 * Each method hands the callback a new ResponseResult whose type is 0, 1 or 2, matching its name,
 * with no message set.
 */
package com.galleza.windmoon;

public final class ResponseDispatcher {

    public static void respondRotation0(ResponseApi.ResponseCallback callback) {
        callback.onResponse(new ResponseResult(0));
    }

    public static void respondRotation1(ResponseApi.ResponseCallback callback) {
        callback.onResponse(new ResponseResult(1));
    }

    public static void respondRotation2(ResponseApi.ResponseCallback callback) {
        callback.onResponse(new ResponseResult(2));
    }
}
