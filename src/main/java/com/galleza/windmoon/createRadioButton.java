package com.galleza.windmoon;

import androidx.lifecycle.Observer;

/**
 * androidx's LiveData Observer under the name the code uses, with onChanged named handleMessage.
 */
public interface createRadioButton<T> extends Observer<T> {
    void handleMessage(T t);

    @Override
    default void onChanged(T t) {
        handleMessage(t);
    }
}
