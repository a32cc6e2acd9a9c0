/*
 * Declares a generic single-method callback that delivers one result of type T.
 */
package com.galleza.windmoon;

public interface Callbacks {
    interface ResultCallback<T>{
        void onResult(T result);
    }
}
