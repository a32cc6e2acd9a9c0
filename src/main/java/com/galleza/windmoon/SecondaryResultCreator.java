package com.galleza.windmoon;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import android.content.Context;

/**
 * Creates a {@link RefreshComponentExt} for a {@link RefreshLayout}.
 */
public interface SecondaryResultCreator {

    /**
     * Receives the Android context and the listener the result is created for.
     */
    RefreshComponentExt create(Context context, RefreshLayout listener);

}
