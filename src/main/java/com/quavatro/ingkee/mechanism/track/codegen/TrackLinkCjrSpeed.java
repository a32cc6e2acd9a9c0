/*
 * Holder tagged "link_cjr_speed" with LogType.Quality; all seven fields, including server_ip,
 * port, start_time and end_time, are strings starting empty, so ports and times are carried as
 * text rather than as numbers.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "link_cjr_speed",
        linkModel$isDebugBuild = LogType.Quality,
        isDebugBuild = false,
        linkHelper = false)
public class TrackLinkCjrSpeed implements ProguardKeep {
    public String live_id = "";
    public String live_uid = "";
    public String server_ip = "";
    public String port = "";
    public String start_time = "";
    public String end_time = "";
    public String type = "";
}
