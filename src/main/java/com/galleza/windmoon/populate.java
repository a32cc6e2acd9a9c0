/*
 * Result callback with typed onSuccess plus onError and onFinish hooks, each receiving a pageLeft;
 * NO_OP is a shared raw-typed instance that ignores every call.
 */
package com.galleza.windmoon;

public abstract class populate<T> {
    public static final populate NO_OP = new populate() {
        @Override
        public void onError(pageLeft pageleft, String str, Exception exc) {
        }

        @Override
        public void onSuccess(Object obj) {
        }

        @Override
        public void onFinish(pageLeft pageleft) {
        }
    };

    public abstract void onError(pageLeft pageleft, String str, Exception exc);

    public abstract void onFinish(pageLeft pageleft);

    public abstract void onSuccess(T t);
}
