/*
 * Maps a throwable to a message resource ID and supplies an event bus, with most fields set from
 * outside this class.
 */
package com.galleza.windmoon;

import android.content.res.Resources;
import android.util.Log;

public class ErrorMessages {
    Class<?> errorClass;
    int fallbackResId;
    int defaultMessageResId;
    public String messageTag;
    int resId;
    MessageResolver messageResolver;
    Resources resources;
    public boolean onChange;

    de.greenrobot.event.EventBus logger;

    public int getMessageResId(Throwable e) {
        AppMethodBeat.i(75898);
        // A null from the resolver means no specific message, so the throwable falls back to
        // fallbackResId; any non-null ID is returned as is.
        Integer result = this.messageResolver.resolve(e);
        if (result != null) {
            int intValue = result.intValue();
            AppMethodBeat.o(75898);
            return intValue;
        }
        Log.d(EventBus.TAG, "No specific message ressource ID found for " + e);
        AppMethodBeat.o(75898);
        return this.fallbackResId;
    }

    public de.greenrobot.event.EventBus getLogger() {
        AppMethodBeat.i(75902);
        // With no logger set, each call returns the default bus instead.
        de.greenrobot.event.EventBus result = this.logger != null ? this.logger : EventBus.getDefault();
        AppMethodBeat.o(75902);
        return result;
    }
}
