/*
 * Holder tagged "link_sa_parse_fail" with LogType.Quality; its nine fields, including cmd, seq,
 * version, rescode and body_len, are strings starting empty, so every numeric-looking value has to
 * be converted to text by the caller.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "link_sa_parse_fail",
        linkModel$isDebugBuild = LogType.Quality,
        isDebugBuild = false,
        linkHelper = false)
public class TrackLinkSaParseFail implements ProguardKeep {
    public String host = "";
    public String port = "";
    public String cmd = "";
    public String seq = "";
    public String version = "";
    public String rescode = "";
    public String body_len = "";
    public String cause = "";
    public String conn_state = "";
}
