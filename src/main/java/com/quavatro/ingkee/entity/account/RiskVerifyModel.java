/*
 * Gson-mapped risk-control payload. Level, score, action, standby, request id, app, event and
 * message are each read from the snake-case key named in its annotation. A LoginResultModel
 * carries it in its data field, and toString dumps every field.
 */
package com.quavatro.ingkee.entity.account;

import com.galleza.windmoon.MethodTrace;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RiskVerifyModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("level")
    public int    level;
    @SerializedName("score")
    public int    score;
    @SerializedName("action")
    public String action;
    @SerializedName("standby")
    public String standby;
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("app")
    public String app;
    @SerializedName("event")
    public String event;
    @SerializedName("msg")
    public String msg;

    @Override
    public String toString() {
        // String fields are printed inside quotes, so a missing value shows as 'null' and an empty
        // one as ''.
        MethodTrace.enter(92383);
        String str2 = "RiskVerifyModel{" +
                "level=" + level +
                ", score=" + score +
                ", action='" + action + '\'' +
                ", standby='" + standby + '\'' +
                ", requestId='" + requestId + '\'' +
                ", app='" + app + '\'' +
                ", event='" + event + '\'' +
                ", msg='" + msg + '\'' +
                '}';
        MethodTrace.exit(92383);
        return str2;
    }
}
