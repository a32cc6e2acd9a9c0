/*
 * Holder tagged "link_conn_break" with LogType.Quality; host, port, conn, cause and conn_state are
 * public strings starting empty, so callers convert any port number or state value to text.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "link_conn_break",
        linkModel$isDebugBuild = LogType.Quality,
        isDebugBuild = false,
        linkHelper = false)
public class TrackLinkConnBreak implements ProguardKeep {
    public String host = "";
    public String port = "";
    public String conn = "";
    public String cause = "";
    public String conn_state = "";
}
