package com.galleza.windmoon;

/**
 *
 * 一个用来回调请求的结果的接口
 *
 */

public interface RequestResultCallback {

    /**
     * 请求成功时回调
     *
     * @param response 返回值
     */
    void onSuccess(ApiResponse<?> response);

    /**
     * 请求失败时回调
     *
     * @param code  错误码
     * @param error 错误消息
     */
    void onError(int code, String error);
}
