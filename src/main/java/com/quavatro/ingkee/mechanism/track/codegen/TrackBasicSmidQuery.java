/*
 * Holder tagged "basic_smid_query" with LogType.Basic and linkHelper true; smid, start_timestamp
 * and end_timestamp are strings starting empty, so the timestamps are stored as text rather than
 * as numbers.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "basic_smid_query",
        linkModel$isDebugBuild = LogType.Basic,
        isDebugBuild = false,
        linkHelper = true)
public class TrackBasicSmidQuery implements ProguardKeep {
    public String smid = "";
    public String start_timestamp = "";
    public String end_timestamp = "";
}
