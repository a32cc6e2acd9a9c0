package com.wellara.conn.adapter.track.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/** Quality track record "push_link_syn" (sent by TrackCa); every field is text, starting empty. */
public class TrackPushLinkSyn implements ProguardKeep {
    public String uid = "";
    public String taskid = "";
    public String stat = "";
    public String cause = "";
}
