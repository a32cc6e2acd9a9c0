package com.galleza.windmoon;

/**
 * A row view of a {@link CellAdapter}: shown with the item at a position.
 */
public interface Cell<T> {
    void accept(T data, int position);
}
