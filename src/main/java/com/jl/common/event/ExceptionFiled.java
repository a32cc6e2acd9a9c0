/*
 * Holds one exception report as annotated fields, where each EventField key names a value. It is
 * tagged with type exception, the server time in seconds and the network type.
 */
package com.jl.common.event;

import android.content.Context;

import com.galleza.windmoon.MethodTrace;
import com.jl.common.tools.NetworkUtils;
import com.jl.common.tools.TimeUtils;

import java.io.Serializable;

public class ExceptionFiled extends FiledTools implements Serializable {

    @EventField("index")
    public String name;

    @EventField("action_time")
    public String time;

    @EventField("network")
    public String network;

    @EventField("exception")
    public String stacktrace;

    public ExceptionFiled(Context context, String name, String stacktrace) {
        MethodTrace.enter(43650);
        this.name = name;
        this.time = TimeUtils.getServerTimeInSeconds();
        // A null context, which EventsApi passes once its weak reference is cleared, yields
        // "unknown" instead of querying the device.
        this.network = context == null ? "unknown" : NetworkUtils.getNetworkType(context);
        this.type = "exception";
        this.stacktrace = stacktrace;
        MethodTrace.exit(43650);
    }
}
