package com.galleza.windmoon;

import rx.functions.Func1;

/** A value that may be absent, as Java code maps it (AppConnectionLogger; OptionalValue's shape): map gives absent for an absent or null result. */
public final class Maybe<T> {
    private final T value;

    private Maybe(T value) {
        this.value = value;
    }

    public static <T> Maybe<T> of(T value) {
        return new Maybe<>(value);
    }

    public <R> Maybe<R> map(Func1<? super T, ? extends R> mapper) {
        return new Maybe<>(value == null ? null : mapper.call(value));
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }
}
