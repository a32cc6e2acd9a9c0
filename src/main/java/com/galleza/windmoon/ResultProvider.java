package com.galleza.windmoon;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import android.content.Context;

/**
 * Provides a {@link RefreshComponent} for a {@link RefreshLayout}.
 */
public interface ResultProvider {

    /**
     * Receives the Android context and the listener the entity is provided for.
     */
    RefreshComponent provide(Context context, RefreshLayout listener);
}
