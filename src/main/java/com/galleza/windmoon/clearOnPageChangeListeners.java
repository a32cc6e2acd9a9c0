/*
 * RxJava error mapper: call casts its argument to Throwable, logs the stack trace under the tag
 * IKNetwork, and returns the subclass's mapError value.
 */
package com.galleza.windmoon;

import android.util.Log;

import rx.functions.Func1;

public abstract class clearOnPageChangeListeners<R> implements Func1 {
    public abstract R mapError(Throwable th);

    @Override
    public Object call(Object x0) {
        return handleError((Throwable) x0);
    }

    public R handleError(Throwable throwable) {
        Log.e("IKNetwork", Log.getStackTraceString(throwable));
        return mapError(throwable);
    }
}
