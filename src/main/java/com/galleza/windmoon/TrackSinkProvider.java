package com.galleza.windmoon;

/**
 * The beauty tabs' provider for reporting (BaseTab.menuButton; the tabs also name it statsHolder and
 * serviceProvider; those callers point here): the tracker events go to, and the beauty service.
 */
public interface TrackSinkProvider {
    Tracker getSink();

    BeautyService getService();
}
