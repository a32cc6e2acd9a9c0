/*
 * Holder tagged "link_ua_conn_sample" with LogType.Quality; host, port, duration_ms, state,
 * conn_state and conn are strings starting empty, so the duration is held as text rather than as a
 * number.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "link_ua_conn_sample",
        linkModel$isDebugBuild = LogType.Quality,
        isDebugBuild = false,
        linkHelper = false)
public class TrackLinkUaConnSample implements ProguardKeep {
    public String host = "";
    public String port = "";
    public String duration_ms = "";
    public String state = "";
    public String conn_state = "";
    public String conn = "";
}
