package com.wellara.conn.adapter.track.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/** Quality track record "link_ca_backup" (sent by TrackCa); every field is text, starting empty. */
public class TrackLinkCaBackup implements ProguardKeep {
    public String cost = "";
    public String code = "";
    public String conn_state = "";
    public String msg_count = "";
}
