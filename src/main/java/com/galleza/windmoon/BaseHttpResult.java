/*
 * Holds one HTTP reply for a subclass to interpret. Callers set url, headers, request params and
 * the result code, then pass the body to setRawResult, which runs parseJson into the onParseJson
 * hook and then calls onRawResponse. parsed holds onParseJson's verdict, and malformed JSON or a
 * throwing hook clears it and sets resultCode to 0.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import com.quavatro.ingkee.network.http.param.IParamEntity;

import okhttp3.Headers;

import org.json.JSONObject;

public abstract class BaseHttpResult implements Cloneable {
    private static final String TAG = BaseHttpResult.class.getSimpleName();

    /**
     * Stays -1 until it is set, and getErrorCode returns this same value.
     */
    protected int resultCode = -1;
    protected boolean ready = false;
    public boolean parsed = false;
    public String url;
    public Headers headers;
    public IParamEntity paramEntity;
    public String errorMessage;
    private String errorDetail;

    public abstract boolean onParseJson(JSONObject json);

    public abstract void onRawResponse(String response);

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean isParsed() {
        return this.parsed;
    }

    public String getUrl() {
        return this.url;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Object.clone copies fields by reference, so the copy shares headers, paramEntity and any
     * other objects with the original.
     */
    public BaseHttpResult copy() throws CloneNotSupportedException {
        return (BaseHttpResult) super.clone();
    }

    /**
     * Never returns null. Valid text gives its root object even when onParseJson throws, while
     * null, empty or malformed text gives a new empty object. Empty input leaves parsed and
     * resultCode unchanged.
     */
    public JSONObject parseJson(String result) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject rootJson = new JSONObject(result);
                json = rootJson;
                this.parsed = onParseJson(json);
            } catch (Exception e) {
                this.resultCode = 0;
                this.parsed = false;
                e.printStackTrace();
            }
        }
        if (json != null) {
            return json;
        }
        return new JSONObject();
    }

    public void setParamEntity(IParamEntity entity) {
        this.paramEntity = entity;
    }

    public Object getParamEntity() {
        return this.paramEntity;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setParsed(boolean parsed) {
        this.parsed = parsed;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    /** The reply body: parsed (onParseJson), then handed over as it is (onRawResponse). */
    public void setRawResult(String result) {
        parseJson(result);
        onRawResponse(result);
    }

    public int getErrorCode() {
        return this.resultCode;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
