package com.galleza.windmoon;

/**
 * A {@link Supplier} under its shrunken name.
 */
public interface onItemsRemoved<T> extends Supplier<T> {
}
