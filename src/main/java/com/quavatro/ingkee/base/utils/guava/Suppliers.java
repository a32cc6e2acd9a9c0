package com.quavatro.ingkee.base.utils.guava;

import com.galleza.windmoon.ServiceCreator;
import com.galleza.windmoon.Supplier;
import com.galleza.windmoon.ValueSupplier;
import com.galleza.windmoon.onItemsRemoved;

/**
 * Builders of suppliers, after Guava's: memoizing ({@link #memoize}, also named K0$XI and from),
 * thread-safe pass-through ({@link #XI}, also named wrap) and constant ({@link #ofInstance}). What
 * they return serves as any of the app's supplier types.
 */
public final class Suppliers {
    private Suppliers() {
    }

    /** Asks the delegate on the first get() only, and keeps that value for later calls. */
    public static <T> Shared<T> memoize(final Supplier<T> delegate) {
        if (delegate instanceof Memoizing) {
            return (Memoizing<T>) delegate;
        }
        return new Memoizing<>(delegate);
    }

    public static <T> Shared<T> K0$XI(Supplier<T> delegate) {
        return memoize(delegate);
    }

    public static <T> Shared<T> from(Supplier<T> delegate) {
        return memoize(delegate);
    }

    /** Lets one thread at a time ask the delegate. */
    public static <T> Shared<T> XI(final Supplier<T> delegate) {
        return new Shared<T>() {
            @Override
            public T get() {
                synchronized (this) {
                    return delegate.get();
                }
            }
        };
    }

    public static <T> Shared<T> wrap(Supplier<T> delegate) {
        return XI(delegate);
    }

    /** Always hands out the given value. */
    public static <T> Shared<T> ofInstance(final T instance) {
        return new Shared<T>() {
            @Override
            public T get() {
                return instance;
            }
        };
    }

    /** A supplier usable as each of the app's supplier types. */
    public abstract static class Shared<T> implements ValueSupplier<T>, onItemsRemoved<T>, ServiceCreator<T> {
        @Override
        public T create() {
            return get();
        }
    }

    private static final class Memoizing<T> extends Shared<T> {
        private volatile Supplier<T> delegate;
        private T value;

        Memoizing(Supplier<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public T get() {
            if (delegate != null) {
                synchronized (this) {
                    if (delegate != null) {
                        value = delegate.get();
                        delegate = null;
                    }
                }
            }
            return value;
        }
    }
}
