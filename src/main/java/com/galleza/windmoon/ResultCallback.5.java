/*
 * Defines callbacks for a result, an integer error code or completion, and NO_OP, a shared
 * instance that ignores all three.
 */
package com.galleza.windmoon;

public interface ResultCallback {
    void onComplete();

    void onError(int errorCode);

    void onResult(Object result);

    ResultCallback NO_OP = new ResultCallback() {
        @Override
        public void onResult(Object result) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(int errorCode) {
        }
    };
}
