package com.galleza.windmoon;

import torviNor.beauty.track.TrackBeautyClick;

/** The beauty service the filter tab asks for materials and reports clicks to. Written from that caller. */
public interface BeautyService {
    void loadMaterials(int type, MaterialCallback callback);

    void trackClick(TrackBeautyClick click);
}
