package com.galleza.windmoon;

import android.content.Context;

/**
 * Provides a {@link ResultEntity} for a {@link ResultListener}.
 */
public interface ResultProvider {

    /**
     * Receives the Android context and the listener the entity is provided for.
     */
    ResultEntity provide(Context context, ResultListener listener);
}
