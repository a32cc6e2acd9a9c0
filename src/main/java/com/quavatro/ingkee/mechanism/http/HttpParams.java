/*
 * Collects request parameters into a JSON object and renders them either as JSON text or as a
 * URL-encoded query string. Each put overload ignores a null key, and also a null value for object
 * types, then returns this for chaining. getJsonObj and toJson return the live backing object, so
 * edits made through it change these parameters. Serialization goes through InKeJSONObject, which
 * writes its contents as JSON text and rebuilds them on read.
 */
package com.quavatro.ingkee.mechanism.http;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpParams implements Serializable {

    private static final long serialVersionUID = 371097199844879666L;
    JSONObject jobj;

    public HttpParams() {
        super();
        jobj = new InKeJSONObject();
    }

    public JSONObject getJsonObj() {
        return jobj;
    }

    /**
     * JSONObject is not Serializable, so on reading Java runs its no-arg constructor, leaving an
     * empty map that readObject then refills from the stored JSON text.
     */
    class InKeJSONObject extends JSONObject implements Serializable {
        private static final long serialVersionUID = 9105657657077744500L;

        private InKeJSONObject() {
        }

        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            // The map contents are not a serializable field, so they are written as JSON text
            // after the default fields.
            out.writeObject(toString());
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            String json = (String) in.readObject();
            try {
                JSONObject src = new JSONObject(json);
                Iterator<String> it = src.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    this.put(k, src.get(k));
                }
            } catch (JSONException e) {
                // Malformed stored text surfaces as InvalidObjectException, which is the usual
                // signal for stream content that cannot form a valid object.
                throw new InvalidObjectException(e.getMessage());
            }
        }
    }

    public HttpParams put(String key, String value) {
        if (key == null || value == null) {
            return this;
        }

        try {
            // Any JSONException here is dropped and the parameter is left unset.
            jobj.put(key, value);
        } catch (JSONException e) {
        }
        return this;
    }

    public HttpParams put(String key, JSONArray value) {
        if (key == null || value == null) {
            return this;
        }

        try {
            jobj.put(key, value);
        } catch (JSONException e) {
        }
        return this;
    }

    public HttpParams put(String key, JSONObject value) {
        if (key == null || value == null) {
            return this;
        }

        try {
            jobj.put(key, value);
        } catch (JSONException e) {
        }
        return this;
    }

    public HttpParams put(String key, int value) {
        if (key == null) {
            return this;
        }
        try {
            jobj.put(key, value);
        } catch (JSONException e) {
        }
        return this;
    }

    public HttpParams put(String key, boolean value) {
        if (key == null) {
            return this;
        }
        try {
            jobj.put(key, value);
        } catch (JSONException e) {
        }
        return this;
    }

    public HttpParams put(String key, long value) {
        if (key == null) {
            return this;
        }
        try {
            jobj.put(key, value);
        } catch (JSONException e) {
        }
        return this;
    }

    public HttpParams put(String key, double value) {
        if (key == null) {
            return this;
        }
        try {
            // org.json rejects NaN and infinite doubles with a JSONException, so such values are
            // left out without notice.
            jobj.put(key, value);
        } catch (JSONException e) {
        }
        return this;
    }

    public Object get(String key) {
        try {
            // get throws for a missing key, so a missing key makes this method return null.
            return jobj.get(key);
        } catch (JSONException e) {
        }

        return null;
    }

    public String toJsonString() {
        return jobj.toString();
    }

    public JSONObject toJson() {
        return jobj;
    }

    public String toUrlString() {
        Iterator<String> iter = jobj.keys();
        StringBuilder sb = new StringBuilder();
        while (iter.hasNext()) {
            String key = iter.next();
            // optString turns non-string values into text, so put("uid", 12) gives uid=12 and a
            // nested object is sent as its JSON text.
            String value = jobj.optString(key);
            if (value == null) {
                continue;
            }

            if (sb.length() > 0) {
                sb.append("&");
            }

            sb.append(key);
            sb.append("=");

            try {
                // Only the value is encoded, not the key. URLEncoder turns a space into + and &
                // into %26, so "a b&c" becomes a+b%26c.
                sb.append(URLEncoder.encode(value, "utf-8"));
            } catch (UnsupportedEncodingException e) {

            }
        }

        return sb.toString();
    }

    /**
     * Returns the query-string form, not JSON; toJsonString gives the JSON text.
     */
    public String toString() {
        return toUrlString();
    }

}
