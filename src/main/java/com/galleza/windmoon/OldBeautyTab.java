/*
 * Declares sending a batch of tracking records, with success and error callbacks for the outcome.
 */
package com.galleza.windmoon;

import com.quavatro.inke.base.track.TrackData;

import java.util.List;

public interface OldBeautyTab {
    void sendTracks(List<TrackData> tracks, Runnable success, Runnable error);
}
