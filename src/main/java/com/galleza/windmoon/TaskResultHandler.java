/*
 * Delivers task results on a Handler's thread. Each Message carries a Result2, and its code is
 * copied onto its request before dispatch. The result then goes first to this handler's listener
 * and then to the request's own callback. dispatchResult turns the request state into callback
 * calls.
 */
package com.galleza.windmoon;

import android.os.Handler;
import android.os.Message;

public class TaskResultHandler extends Handler {

    private TaskCallback listener;

    @Override
    public void handleMessage(Message msg) {
        MethodTrace.enter(72672);
        Result2 realResult = (Result2) msg.obj;
        // The code is set before dispatch so both callbacks see the updated request.
        if (realResult != null && realResult.request != null) {
            realResult.request.setCode(realResult.code);
        }
        if (realResult != null) {
            String tag = realResult.tag;
            Exception error = realResult.error;
            Object value = realResult.value;

            if (listener != null) {
                dispatchResult(listener, realResult.request, value, tag, error);
            }

            if (realResult.request != null) {
                TaskCallback target = realResult.request.getCallback();
                if (target != null) {
                    dispatchResult(target, realResult.request, value, tag, error);
                }
            }
        }
        MethodTrace.exit(72672);
    }

    private void dispatchResult(TaskCallback temp, RequestTask task, Object value, String tag, Exception error) {
        MethodTrace.enter(72673);
        // States 0 to 2 only report a state change; state 3 also reports success when a value is
        // present; state 4 reports failure with the tag and error; any other state calls nothing.
        switch (task.getState()) {
            case 0:
            case 1:
            case 2:
                temp.onStateChanged(task);
                break;
            case 3:
                temp.onStateChanged(task);
                if (value != null) {
                    temp.onSuccess(value);
                }
                break;
            case 4:
                temp.onStateChanged(task);
                temp.onFailure(task, tag, error);
                break;
        }
        MethodTrace.exit(72673);
    }

    /**
     * Carrier placed in Message.obj; the value is delivered untyped through onSuccess.
     */
    public static class Result2<T> {
        public Exception error;
        public RequestTask request;
        public String tag;
        public int code;
        public T value;
    }
}
