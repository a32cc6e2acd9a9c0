/*
 * Holder tagged "basic_heartbeat" with LogType.Basic and linkHelper true; every value, including
 * duration_ms, longitude and latitude, is a String starting empty, so any numeric value has to be
 * converted to text by the caller.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "basic_heartbeat",
        linkModel$isDebugBuild = LogType.Basic,
        isDebugBuild = false,
        linkHelper = true)
public class TrackBasicHeartbeat implements ProguardKeep {
    public String errcode = "";
    public String duration_ms = "";
    public String longitude = "";
    public String latitude = "";
    public String action = "";
}
