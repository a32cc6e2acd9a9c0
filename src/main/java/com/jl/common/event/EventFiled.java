/*
 * Builds one event record from a name, the server time in seconds, the network type and a JSON
 * payload string. The record is tagged with type event, so EventQueue routes it to the events
 * upload and not the exceptions one. A payload whose JSON text reaches 512 characters is shrunk by
 * giving each key an equal share of that length.
 */
package com.jl.common.event;

import android.content.Context;

import com.galleza.windmoon.MethodTrace;
import com.jl.common.enums.Network;
import com.jl.common.tools.Logger;
import com.jl.common.tools.NetworkUtils;
import com.jl.common.tools.TimeUtils;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EventFiled extends FiledTools implements Serializable {
    @EventField("event")
    public String event;

    @EventField("data")
    public String data;

    @EventField("network")
    public String network;

    @EventField("event_time")
    public String time;

    public EventFiled(Context context, String event) {
        // Delegates with an empty payload, so data becomes {}.
        this(context, event, new JSONObject());
        MethodTrace.enter(43439);
        MethodTrace.exit(43439);
    }

    public EventFiled(Context context, String event, JSONObject data) {
        MethodTrace.enter(43440);
        this.event = event;
        this.time = TimeUtils.getServerTimeInSeconds();
        // A null Context yields UNKNOWN instead of querying the connection.
        this.network = context == null ? Network.UNKNOWN : NetworkUtils.getNetworkType(context);
        this.type = "event";

        // 数据过长时，按键数平均截断每个值
        if (data.toString().length() >= 512) {
            JSONObject cutData = new JSONObject();
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // With 4 keys the share is 512 / 4 = 128. A value of 127 characters is kept, and a
                // 300-character value becomes Cut: plus its first 123 characters. Every value,
                // numbers and nested objects included, goes back into the payload as a string.
                String value = data.optString(key).length() < 512 / data.length() ?
                        data.optString(key) : "Cut:" + data.optString(key).substring(0,
                        512 / data.length() - 5);
                try {
                    cutData.put(key, value);
                } catch (JSONException e) {
                    Logger.error("JL_EVENTS", "Put cut data to json exception", e);
                }
            }
            this.data = cutData.toString();
        } else {
            this.data = data.toString();
        }
        MethodTrace.exit(43440);
    }
}
