package com.galleza.windmoon;

/**
 * A {@link Supplier} under the name the configuration holders use.
 */
public interface ValueSupplier<T> extends Supplier<T> {
}
