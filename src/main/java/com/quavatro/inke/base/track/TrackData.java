/*
 * Carries one tracking event as a serializable record whose public fields Gson maps to the
 * md_-prefixed JSON keys given in each @SerializedName. Callers fill the fields directly,
 * recycle() clears them for reuse, and toString() renders them for logging.
 */
package com.quavatro.inke.base.track;

import com.galleza.windmoon.MethodTracer;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 埋点对外开放的数据结构
 */

public class TrackData implements Serializable {

    /**
     * The annotation value, not the field name, is the key in serialized JSON, so renaming a field
     * keeps the wire format but changing the annotation does not.
     */
    @SerializedName("md_chk")
    public String chk;
    @SerializedName("md_userid")
    public String userId;
    @SerializedName("md_path")
    public String path;
    @SerializedName("md_logid")
    public String logId;
    @SerializedName("seq")
    public String seq;
    @SerializedName("md_session")
    public String session;
    @SerializedName("md_mod")
    public String mod;
    @SerializedName("md_eid")
    public String eventId;
    @SerializedName("md_etime")
    public String when;
    @SerializedName("md_etype")
    public String type;
    @SerializedName("md_einfo")
    public Object info;


    /**
     * Nulls the fields so the object can be refilled; seq is not among them and keeps its previous
     * value.
     */
    public void recycle() {
        this.chk = null;
        this.userId = null;
        this.path = null;
        this.session = null;
        this.eventId = null;
        this.when = null;
        this.type = null;
        this.info = null;
        this.mod = null;
        this.logId = null;
    }

    @Override
    public String toString() {
        MethodTracer.enter(65845);
        final StringBuilder sb = new StringBuilder("TrackData{");
        sb.append("chk='").append(chk).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", path='").append(path).append('\'');
        sb.append(", logId='").append(logId).append('\'');
        sb.append(", seq='").append(seq).append('\'');
        sb.append(", session='").append(session).append('\'');
        sb.append(", mod='").append(mod).append('\'');
        sb.append(", eventId='").append(eventId).append('\'');
        sb.append(", when='").append(when).append('\'');
        sb.append(", type='").append(type).append('\'');
        // info is an Object, so it is appended through its own toString() with no quotes around
        // it.
        sb.append(", info=").append(info);
        sb.append('}');
        String string = sb.toString();
        MethodTracer.exit(65845);
        return string;
    }
}
