package com.wellara.conn.adapter.track.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/** Quality track record "push_link_arrive" (sent by TrackCa); every field is text, starting empty. */
public class TrackPushLinkArrive implements ProguardKeep {
    public String uid = "";
    public String taskid = "";
}
