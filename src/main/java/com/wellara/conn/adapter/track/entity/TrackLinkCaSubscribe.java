package com.wellara.conn.adapter.track.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/** Quality track record "link_ca_subscribe" (sent by TrackCa); every field is text, starting empty. */
public class TrackLinkCaSubscribe implements ProguardKeep {
    public String stat = "";
    public String host = "";
    public String port = "";
    public String cost = "";
    public String cause = "";
    public String conn_state = "";
}
