/*
 * Base class for upload requests: data holds the request parameter named data, and subclasses
 * implement fresh to update their other fields before each send.
 */
package com.jl.common.event;

import android.content.Context;

import com.jl.common.request.RequestParam;
import com.jl.common.request.RequestTools;

public abstract class EventRequest extends RequestTools {

    @RequestParam("data")
    public String data;

    public EventRequest(String data) {
        this.data = data;
    }

    protected abstract void fresh(Context context);
}
