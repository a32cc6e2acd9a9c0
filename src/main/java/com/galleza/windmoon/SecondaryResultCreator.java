package com.galleza.windmoon;

import android.content.Context;

/**
 * Creates a {@link SecondaryResult} for a {@link ResultListener}.
 */
public interface SecondaryResultCreator {

    /**
     * Receives the Android context and the listener the result is created for.
     */
    SecondaryResult create(Context context, ResultListener listener);

}
