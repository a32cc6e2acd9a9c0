/*
 * Derives a LiveData whose value is the mapper applied to each value of a source LiveData, using a
 * MediatorLiveData that observes the source.
 */
package com.galleza.windmoon;

import androidx.lifecycle.LiveData;

public class LiveDataTransforms {

    public static <X, Y> LiveData<Y> map(
            final LiveData<X> source,
            final androidx.arch.core.util.Function<X, Y> mapper) {
        MethodTracer.begin(27515);
        final androidx.lifecycle.MediatorLiveData<Y> result = new androidx.lifecycle.MediatorLiveData<>();
        // The mediator observes the source only while it has active observers, so the mapper runs
        // only then, and each source emission overwrites the result value.
        result.addSource(source, new ValueObserver<X>() {
            @Override
            public void onChanged(X x) {
                MethodTracer.begin(27199);
                result.setValue(mapper.apply(x));
                MethodTracer.end(27199);
            }
        });
        MethodTracer.end(27515);
        return result;
    }
}
