package com.galleza.windmoon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * Source of a result that is reported to {@link ResultListener}s.
 *
 * @param <T> Type of the result.
 */
public interface ResultObservable<T> {
    /**
     * Adds a listener to be notified of the result.
     */
    void addListener(@NonNull ResultListener<T> listener);

    /**
     * Adds a listener to be notified of the result, together with the executor for it.
     */
    void addExecutorListener(@NonNull Executor executor, @NonNull ResultListener<T> listener);


    /**
     * A listener that will be called on completion.
     *
     * @param <T> Type of the result.
     */
    interface ResultListener<T> {

        /** Reports the result on success. */
        void onSuccess(@Nullable T result);

        /** Reports the failure. */
        void onFailure(@NonNull Throwable t);
    }
}
