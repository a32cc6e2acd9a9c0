package com.galleza.windmoon;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Something to which a RefreshLayout can be registered.
 */
public interface ResultSource {

    void register(RefreshLayout listener);

}
