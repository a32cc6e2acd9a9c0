package com.galleza.windmoon;

import com.quavatro.inke.base.track.TrackData;

import java.util.List;

/** Sends one batch; runs callback when the batch is done with, or retry to have it sent again. */
public interface TrackUploader {
    void upload(List<TrackData> batch, Runnable callback, Runnable retry);
}
