package com.wellara.conn.adapter.track.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/** Quality track record "link_ca_conn_rtt" (sent by TrackCa); every field is text, starting empty. */
public class TrackLinkCaConnRtt implements ProguardKeep {
    public String rtt = "";
    public String coutry = "";
    public String provience = "";
    public String city = "";
    public String net_status = "";
    public String net_score = "";
    public String stability_score = "";
    public String wait_score = "";
}
