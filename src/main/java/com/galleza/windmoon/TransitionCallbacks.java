package com.galleza.windmoon;

import android.content.Context;

/**
 * Callbacks for the reenter, shared element and retain stages, each given a context.
 */
public interface TransitionCallbacks {
    void onReenter(Context context, ReenterInfo transition);
    void onSharedElement(Context context, SharedElementInfo transition);
    void onRetain(Context context, RetainInfo instance);

    /** What onReenter is told. */
    interface ReenterInfo {
    }

    /** What onSharedElement is told. */
    interface SharedElementInfo {
    }

    /** What onRetain is told. */
    interface RetainInfo {
    }
}
