/*
 * Holds the outcome of one server call: a status code, an optional raw body, and a data object
 * that is set later through setData and read back as JSON.
 */
package com.microquation.linkedme.android.request.base;

import com.galleza.windmoon.MethodTrace;

import org.json.JSONObject;

public class ServerResponse {
    private String name;
    private int statusCode;
    private Object data;
    public final byte[] body;

    public ServerResponse(String n, int status) {
        MethodTrace.enter(83112);
        name = n;
        statusCode = status;
        // The short constructor uses an empty array, so body is not null on this path.
        body = new byte[0];
        MethodTrace.exit(83112);
    }

    public ServerResponse(String n, int status, byte[] body) {
        this.name = n;
        this.statusCode = status;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setData(Object o) {
        data = o;
    }

    public JSONObject getJsonData() {
        // Any data that is not a JSONObject, including null, yields null.
        if (data instanceof JSONObject) return (JSONObject) data;
        return null;
    }

    /**
     * 返回错误信息
     *
     * @return error
     */
    public String getErrorMessage() {
        MethodTrace.enter(83115);
        String ret = "";
        try {
            JSONObject object = getJsonData();
            if (object != null && object.has("error")) {
                if (object.getJSONObject("error").has("message")) {
                    ret = object.getJSONObject("error").getString("message");
                    // A non-blank message gets a trailing period, so {"error":{"message":"Bad
                    // key"}} gives "Bad key."; a missing error or any JSON failure leaves the
                    // empty string.
                    if (ret != null && ret.trim().length() > 0)
                        ret += ".";
                }
            }
        } catch (Exception e) {
            //ignore
        }
        MethodTrace.exit(83115);
        return ret;
    }


}
