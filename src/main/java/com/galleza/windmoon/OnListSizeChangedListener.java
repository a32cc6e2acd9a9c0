package com.galleza.windmoon;

/** Told the item count of an ingkee list adapter when it changes. */
public interface OnListSizeChangedListener {
    void onListSizeChanged(int size);
}
