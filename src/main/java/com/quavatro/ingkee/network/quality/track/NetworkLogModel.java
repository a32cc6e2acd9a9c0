/*
 * Holds one network request's measurements as strings and renders them as a JSON object. The
 * SerializedName annotations give the same keys that toString writes, for example 0_total for
 * total and net_score for delayScore, so both forms use matching names.
 */
package com.quavatro.ingkee.network.quality.track;

import com.galleza.windmoon.MethodTracer;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class NetworkLogModel implements Serializable {

    public String reqTime;
    public String reqScheme;
    public String reqHost;
    public String reqPath;
    public String reqMethod;
    public String reqBody;
    public String respTime;
    public String respSize;
    public String respCode;
    public String cost;
    public String ip;
    public String exid;
    @SerializedName(value = "0_total")
    public String total;
    @SerializedName(value = "1_task")
    public String task;
    @SerializedName(value = "2_dns")
    public String dns;
    @SerializedName(value = "3_connect")
    public String connect;
    @SerializedName(value = "4_block")
    public String block;
    @SerializedName(value = "5_req")
    public String req;
    public String secureConnect;
    public String totalBytesSent;
    public String totalBytesReceived;

    /**
     * Fields with initializers keep these values when never assigned. They therefore still appear
     * in toString output, while unassigned null fields do not.
     */
    public String conReused = "1";
    public String fetchStart;
    public String reqStart;
    public String reqCost;
    public String resCost;

    public String ucost;
    public String netProtocolName;
    @SerializedName(value = "TLSProtocolVersion")
    public String tlsProtocolVersion;

    @SerializedName(value = "dns_optimize")
    public String dnsOptimize = "-1";
    @SerializedName(value = "net_status")
    public String netStatus = "";
    /**
     * The key differs from the field name: this value is written as net_score.
     */
    @SerializedName(value = "net_score")
    public String delayScore = "";
    @SerializedName(value = "stability_score")
    public String stabilityScore = "";
    @SerializedName(value = "wait_score")
    public String waitScore = "";

    @Override
    public String toString() {
        MethodTracer.enter(53866);

        // org.json's put removes the key when the value is null, so unset fields are missing from
        // the result rather than written as null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reqTime", reqTime);
            jsonObject.put("reqScheme", reqScheme);
            jsonObject.put("reqHost", reqHost);
            jsonObject.put("reqPath", reqPath);
            jsonObject.put("reqMethod", reqMethod);
            jsonObject.put("reqBody", reqBody);
            jsonObject.put("respTime", respTime);
            jsonObject.put("respSize", respSize);
            jsonObject.put("respCode", respCode);
            jsonObject.put("cost", cost);
            jsonObject.put("ip", ip);
            jsonObject.put("exid", exid);
            jsonObject.put("0_total", total);
            jsonObject.put("1_task", task);
            jsonObject.put("2_dns", dns);
            jsonObject.put("3_connect", connect);
            jsonObject.put("4_block", block);
            jsonObject.put("5_req", req);
            jsonObject.put("secureConnect", secureConnect);
            jsonObject.put("totalBytesSent", totalBytesSent);
            jsonObject.put("totalBytesReceived", totalBytesReceived);
            jsonObject.put("conReused", conReused);
            jsonObject.put("fetchStart", fetchStart);
            jsonObject.put("reqStart", reqStart);
            jsonObject.put("reqCost", reqCost);
            jsonObject.put("resCost", resCost);
            jsonObject.put("ucost", ucost);
            jsonObject.put("netProtocolName", netProtocolName);
            jsonObject.put("TLSProtocolVersion", tlsProtocolVersion);
            jsonObject.put("dns_optimize", dnsOptimize);
            jsonObject.put("net_status", netStatus);
            jsonObject.put("net_score", delayScore);
            jsonObject.put("stability_score", stabilityScore);
            jsonObject.put("wait_score", waitScore);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, with only reqHost "a.b" and respCode "200" assigned, the output holds those
        // two keys plus conReused "1", dns_optimize "-1" and the four empty-string score and
        // status keys.
        String result = jsonObject.toString();
        MethodTracer.exit(53866);
        return result;
    }
}
