/*
 * Races one precheck request against a timer so that the caller gets at most one result: either
 * the server's answer or timeout error 10000. Both the timer task and the precheck callback
 * synchronize on this object. Each checks the wrapper, reports through it, sets it to null and
 * shuts the timer down, so whichever runs second finds null and returns. The token made for each
 * request is sent with it and later reused to decrypt the response data.
 */
package com.unicom.xiaowo.account.shield.c;

import android.content.Context;

import com.galleza.windmoon.MethodBeat;
import com.unicom.xiaowo.account.shield.a.SdkInfo;
import com.unicom.xiaowo.account.shield.d.PrecheckCallback;
import com.unicom.xiaowo.account.shield.d.PrecheckClient;
import com.unicom.xiaowo.account.shield.e.Log2;

import java.net.URLDecoder;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 支持超时控制的授权请求类
 */
public class TimedAuthRequest {
    private CallbackWrapper wrapper; // 回调包装器
    private ScheduledExecutorService timer; // 定时器
    private String token; // 令牌

    // 取消超时控制
    private void cancelTimeout() {
        MethodBeat.i(53251);
        try {
            if (timer != null) {
                // shutdownNow interrupts the scheduled task. The timer task also calls this from
                // inside itself after reporting the timeout.
                timer.shutdownNow();
                timer = null;
            }
        } catch (Exception e) {
            // 忽略异常
        }
        MethodBeat.o(53251);
    }

    // 请求预认证
    private void requestPrecheck(Context context, int requestSource) {
        MethodBeat.i(53252);
        // 创建新的令牌
        this.token = SdkInfo.createKey();

        // 调用预认证接口
        PrecheckClient.getInstance().precheck(context, requestSource, this.token, new PrecheckCallback() {
            @Override
            public void onResult(int errorCode, String errorMessage) {
                MethodBeat.i(52828);
                // Synchronizing on the same monitor as the timer task makes the null check and the
                // clearing of wrapper atomic with respect to a timeout.
                synchronized (TimedAuthRequest.this) {
                    try {
                        // 如果回调包装器已被清空，说明已经处理过，避免重复回调
                        if (TimedAuthRequest.this.wrapper == null) {
                            MethodBeat.o(52828);
                            return;
                        }

                        // 取消超时控制，防止超时回调
                        TimedAuthRequest.this.cancelTimeout();

                        // 处理服务器返回结果
                        if (errorCode == 0) {
                            // 解析成功返回的数据
                            try {
                                JSONObject resultObject = new JSONObject(errorMessage);
                                int code = resultObject.optInt("code");
                                String resultMsg = resultObject.optString("msg");
                                String data = resultObject.optString("data");

                                if (code == 0) { // 成功返回
                                    // data is decrypted with this request's token and then
                                    // URL-decoded as UTF-8. If either step throws, the catch
                                    // reports 10002 with the whole body as the traceId.
                                    String decryptedData = URLDecoder.decode(SdkInfo.decrypt(data, TimedAuthRequest.this.token), "UTF-8");
                                    // 报告成功回调
                                    TimedAuthRequest.this.wrapper.reportSuccess(resultMsg, decryptedData);
                                } else {
                                    // 报告返回失败回调，包含原始结果
                                    TimedAuthRequest.this.wrapper.reportErrorWithTrace(code, resultMsg, data);
                                }
                            } catch (Exception e) {
                                TimedAuthRequest.this.wrapper.reportErrorWithTrace(10002, "" + e.getMessage(), errorMessage);
                            }
                        } else {
                            // 报告请求失败回调
                            TimedAuthRequest.this.wrapper.reportError(errorCode, errorMessage);
                        }

                        // 为防止重复回调清空回调包装器
                        TimedAuthRequest.this.wrapper = null;
                    } catch (Throwable th) {
                        MethodBeat.o(52828);
                        // The rethrow is preceded by MethodBeat.o to keep the pair balanced on the
                        // error path.
                        throw th;
                    }
                }
                MethodBeat.o(52828);
            }
        });
        MethodBeat.o(53252);
    }

    // 启动授权请求
    public void start(Context context, int timeoutMs, int requestSource, AuthCallback callback) {
        MethodBeat.i(53250);
        // 创建回调包装器
        wrapper = new CallbackWrapper(callback);

        try {
            // 清除已有定时器
            cancelTimeout();
            // 安排超时处理
            this.timer = Executors.newScheduledThreadPool(1);
            this.timer.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        MethodBeat.i(52793);
                        synchronized (TimedAuthRequest.this) {
                            // 如果回调包装器已被清空，说明已经处理过，避免重复回调
                            if (TimedAuthRequest.this.wrapper != null) {
                                // 报告超时错误
                                TimedAuthRequest.this.wrapper.reportError(10000, "");
                                // 置空回调包装器，避免重复回调
                                TimedAuthRequest.this.wrapper = null;
                                TimedAuthRequest.this.cancelTimeout();
                            }
                        }
                    } finally {
                        MethodBeat.o(52793);
                    }
                }
            }, timeoutMs, TimeUnit.MILLISECONDS);

            // 进行预认证请求
            requestPrecheck(context, requestSource);
        } catch (Exception e) {
            // 报告异常日志
            Log2.logError(e.getMessage());
        }
        MethodBeat.o(53250);
    }

    public interface AuthCallback {
        // 认证回调接口
        void onResult(String result);
    }
}
