/*
 * Builds OkHttp request bodies from a BaseRequest or a parameter map in four formats: form fields,
 * raw bytes, JSON, and JSON labeled as plain text. The form path serializes the whole request
 * object to JSON, turns each top-level field into a form field and then appends the reqBody
 * entries, while the JSON path serializes only reqBody. Empty parameters give an empty string body
 * rather than an empty object.
 */
package com.wellara.core.network.http;

import com.galleza.windmoon.JsonUtils;
import com.galleza.windmoon.MethodTrace;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.utils.NetworkLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestBodyConvert {

    /**
     * 标准json
     */
    public final static MediaType JSON;

    /**
     * 纯文本 需要 charset
     */
    public final static MediaType TEXT;

    /**
     * 纯文本 不要 charset
     */
    public final static MediaType TEXT_ONLY;

    static {
        MethodTrace.enter(42746);
        JSON = MediaType.parse("application/json; charset=utf-8");
        TEXT = MediaType.parse("text/plain; charset=utf-8");
        TEXT_ONLY = MediaType.parse("text/plain");
        MethodTrace.exit(42746);
    }

    public static RequestBody convertForForm(BaseRequest req) {

        MethodTrace.enter(42741);

        FormBody.Builder bodyBuilder = new FormBody.Builder();

        String json = JsonUtils.toJson(req);
        NetworkLogger.d(json);

        try {

            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();

            for (; iterator.hasNext(); ) {
                String key = iterator.next();
                // A JSONException on any key ends the loop. Fields already added stay, and the
                // form is still built.
                String value = jsonObject.getString(key);
                bodyBuilder.add(key, value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // reqBody entries are added after the object's own fields, so a key present in both
        // appears twice in the form. Each value goes through toString, so a null value throws
        // NullPointerException.
        HashMap<String, Object> body = req.reqBody;
        if (body != null) {
            for (String key : body.keySet()) {
                bodyBuilder.add(key, req.reqBody.get(key).toString());
            }
        }
        FormBody form = bodyBuilder.build();
        MethodTrace.exit(42741);
        return form;
    }

    public static RequestBody convertForByte(Map<String, Object> params) {
        MethodTrace.enter(42742);
        // Stays empty when params is empty, which gives a zero-length body.
        byte[] byteArr = new byte[0];
        Iterator<String> iterator = params.keySet().iterator();
        // At most one entry is allowed, and the size is checked before iterating so that two
        // entries fail at once.
        if (params.size() > 1) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("byteParam只能存在唯一一个byte[]参数");
            MethodTrace.exit(42742);
            throw illegalArgumentException;
        }
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = params.get(key);
            // The single value must be a byte[]; any other type throws ClassCastException.
            byteArr = (byte[]) value;
        }
        // The bytes are labeled text/plain with a UTF-8 charset.
        RequestBody requestBody = RequestBody.create(TEXT, byteArr);
        MethodTrace.exit(42742);
        return requestBody;
    }

    public static RequestBody convertForJSON(BaseRequest req) {
        MethodTrace.enter(42743);
        HashMap<String, Object> params = req.reqBody;
        String json;
        // A null or empty reqBody sends an empty string under the JSON media type, not "{}".
        if (params != null && params.size() > 0) {
            json = JsonUtils.toJson(req.reqBody);
        } else {
            json = "";
        }
        RequestBody requestBody = RequestBody.create(JSON, json);
        MethodTrace.exit(42743);
        return requestBody;
    }


    /**
     * map must not be null, since size is called on it directly; a non-empty map is serialized to
     * JSON but labeled text/plain.
     */
    public static RequestBody mapForBody(Map<String, Object> map) {
        MethodTrace.enter(42745);
        String json;
        if (map.size() > 0) {
            json = JsonUtils.toJson(map);
        } else {
            json = "";
        }
        RequestBody body = RequestBody.create(TEXT, json);
        MethodTrace.exit(42745);
        return body;
    }

}
