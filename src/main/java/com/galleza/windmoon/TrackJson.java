package com.galleza.windmoon;

import com.google.gson.Gson;
import com.quavatro.inke.base.track.TrackData;

import java.util.List;

/** A batch of track data as a JSON array, with TrackData's md_ field names. */
public final class TrackJson {
    private static final Gson GSON = new Gson();

    private TrackJson() {
    }

    public static String toJson(List<TrackData> batch) {
        return GSON.toJson(batch);
    }
}
