// Stand-in for OkGo's request task (OkGo is not served here) under the name the first-commit result
// handler (TaskResultHandler) reads: plain, it keeps its state (0-2 running, 3 done, 4 failed), the
// answer's code and its callback; nothing here runs a request.
package com.galleza.windmoon;

public class RequestTask {
    private int state;
    private int code;
    private TaskCallback callback;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public TaskCallback getCallback() {
        return callback;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }
}
