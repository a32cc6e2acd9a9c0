/*
 * Tagged "link_sa_connect" with LogType.Quality; its seven string fields, from stat to conn_state,
 * start empty and share names and order with the link_sa_subscribe and link_sa_unsubscribe
 * holders.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "link_sa_connect",
        linkModel$isDebugBuild = LogType.Quality,
        isDebugBuild = false,
        linkHelper = false)
public class TrackLinkSaConnect implements ProguardKeep {
    public String stat = "";
    public String host = "";
    public String port = "";
    public String cost = "";
    public String slot = "";
    public String cause = "";
    public String conn_state = "";
}
