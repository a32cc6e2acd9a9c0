/*
 * Wraps the outcome of one precheck into a JSON string and hands it to the AuthCallback at most
 * once. Every report method first checks the callback for null and clears it after a successful
 * call, so any later report on the same wrapper does nothing. The JSON holds resultCode,
 * resultMsg, resultData and operatorType, and error reports also carry traceId.
 */
package com.unicom.xiaowo.account.shield.c;

import android.text.TextUtils;

import com.galleza.windmoon.MethodBeat;
import com.unicom.xiaowo.account.shield.e.ResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责把预认证请求的结果包装成 JSON 字符串回调给业务方
 */
class CallbackWrapper {
    private TimedAuthRequest.AuthCallback callback; // 业务回调

    public CallbackWrapper(TimedAuthRequest.AuthCallback callback) {
        this.callback = null; // 初始化回调为空
        this.callback = callback; // 设置业务回调
    }

    // 报告错误回调
    public void reportError(int errorCode, String errorMsg) {
        MethodBeat.i(54052);
        // A plain error is sent through the traced form with a fixed traceId.
        reportErrorWithTrace(errorCode, errorMsg, "");
        MethodBeat.o(54052);
    }

    /**
     * 带 traceId 的错误回调
     *
     * @param errorCode       错误码
     * @param errorMsg        错误信息
     * @param originalResult  作为 traceId 返回的原始结果
     */
    public void reportErrorWithTrace(int errorCode, String errorMsg, String originalResult) {
        MethodBeat.i(54050);
        try {
            if (this.callback != null) {
                JSONObject result = new JSONObject();
                result.put("resultCode", errorCode);
                result.put("resultMsg", errorMsg);
                result.put("resultData", "");
                result.put("traceId", originalResult);
                result.put("operatorType", "");
                this.callback.onResult(result.toString());
                this.callback = null; // 置空，避免重复回调
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(54050);
    }

    /**
     * @param msg 回调信息
     * @param data 解密后的数据
     */
    public void reportSuccess(String msg, String data) {
        MethodBeat.i(54047);
        try {
            if (this.callback != null) {
                JSONObject result = new JSONObject();
                result.put("resultCode", 0); // 成功时 code 为 0
                result.put("resultMsg", msg);
                // data must be the text of a JSON object. Otherwise a JSONException is caught
                // below and turned into error 10002, with the raw data as the traceId. Because the
                // callback has not been cleared yet at that point, that error report still reaches
                // the caller.
                if (!TextUtils.isEmpty(data)) {
                    // 最终数据中 data 是一个 JSONObject
                    JSONObject dataJson = new JSONObject(data);
                    // msgId is a hash of the current time in milliseconds written as decimal text.
                    dataJson.put("msgId", ResultHandler.hash("" + System.currentTimeMillis())); // 添加必要参数
                    // In org.json, put with a null value removes the key, so any operatorType
                    // inside the decrypted data is dropped.
                    dataJson.put("operatorType", null);
                    result.put("resultData", dataJson);
                } else {
                    result.put("resultData", "");
                }
                result.put("operatorType", "");
                this.callback.onResult(result.toString());
                this.callback = null; // 置空，避免重复回调
            }
        } catch (JSONException e) {
            reportErrorWithTrace(10002, "" + e.getMessage(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(54047);
    }
}
