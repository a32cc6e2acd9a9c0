package com.galleza.windmoon;

import androidx.lifecycle.Observer;

/**
 * Receives each new value passed on by a source (a live data's Observer under the name the code
 * gives it).
 */
public interface ValueObserver<T> extends Observer<T> {
    @Override
    void onChanged(T value);
}
