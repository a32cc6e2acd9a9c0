/*
 * Payload for the ping_result tracking event: a list of per-IP records holding host, IP, ping cost
 * and the network-quality scores captured at that ping. Gson annotations rename four fields in the
 * JSON output.
 */
package com.quavatro.ingkee.ikdnsoptimize.adapter.track;

import com.galleza.windmoon.MethodTrace;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ping 结果
 */
public class TrackPingResult implements Serializable {

    public List<Info> infos;

    public TrackPingResult() {
        MethodTrace.enter(32683);
        infos = new ArrayList<>();
        MethodTrace.exit(32683);
    }

    public static class Info implements Serializable {
        /**
         * Fields default to empty strings, so a record whose scores were never filled still
         * serializes them as "" rather than null.
         */
        public String host = "";
        public String ip = "";
        /**
         * Holds the rtt as text, so a failed ping appears as "-1".
         */
        public String cost = "";

        @SerializedName("net_status") public String netStatus = "";

        @SerializedName("net_score") public String delayScore = "";

        @SerializedName("stability_score") public String stabilityScore = "";

        @SerializedName("wait_score") public String waitScore = "";

        public Info(String host, String ip, String cost) {
            this.host = host;
            this.ip = ip;
            this.cost = cost;
        }
    }
}
