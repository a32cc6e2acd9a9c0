// Stand-in for OkGo's task callback (OkGo is not served here) under the name the first-commit result
// handler (TaskResultHandler) calls: the state change, success and failure of a RequestTask.
package com.galleza.windmoon;

public interface TaskCallback {
    void onStateChanged(RequestTask task);

    void onSuccess(Object value);

    void onFailure(RequestTask task, String tag, Exception error);
}
