package com.galleza.windmoon;

import com.quavatro.inke.base.track.TrackData;

/** Turns an annotated track model into the TrackData that Tracker uploads, and takes it back after upload. */
public interface TrackDataFactory {
    TrackData buildTrack(Object model);

    void release(TrackData data);
}
