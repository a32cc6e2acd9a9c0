/*
 * Pairs a HeaderInfos with a Content body. Subclasses set the header code in their constructor and
 * add body fields through put, and toJsonString joins both into {"headerInfos": ..., "content":
 * ...}.
 */
package com.ct.auth.communication.request;

import com.galleza.windmoon.TraceClassLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    public HeaderInfos headerInfos;
    public Content content;

    public Request() {
        TraceClassLoader.enterMethod(50145);
        this.headerInfos = new HeaderInfos();
        this.content = new Content();
        TraceClassLoader.exitMethod(50145);
    }


    public HeaderInfos getHeaderInfos() {
        return headerInfos;
    }

    public void put(String key, Object value) {
        TraceClassLoader.enterMethod(50146);
        content.put(key, value);
        TraceClassLoader.exitMethod(50146);

    }

    public Content getContent() {
        return content;
    }

    /**
     *  独立类转成json格式
     */
    public String toJsonString() throws JSONException {
        TraceClassLoader.enterMethod(50148);
        String reqStr;
        JSONObject reqJo = new JSONObject();

        // Header serialization stamps the timestamp on first use, so the time sent is that of the
        // first serialization or getTimestamp call on this object, not of later ones.
        reqJo.put("headerInfos", this.getHeaderInfos().toJsonObject());
        reqJo.put("content", this.getContent().toJsonObject());

        reqStr = reqJo.toString();
        TraceClassLoader.exitMethod(50148);
        return reqStr;
    }

}
