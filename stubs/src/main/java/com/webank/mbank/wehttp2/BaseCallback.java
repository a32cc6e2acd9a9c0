// Stand-in for com.webank.mbank.wehttp2.BaseCallback of the WeBank cloud face-verification SDK (its HTTP client, wehttp2) (not served here): a callback whose start and finish do
// nothing.
package com.webank.mbank.wehttp2;

public abstract class BaseCallback<T> implements WeReq.Callback<T> {
    @Override
    public void onStart(WeReq<T> request) {
    }

    @Override
    public void onFinish() {
    }
}
