/*
 * Holds a request body as an attach string plus a map of named fields, and serializes it to
 * {"attach": ..., "fieldData": {...}} with most values coerced to strings; Request owns one
 * instance and fills it through put.
 */
package com.ct.auth.communication.request;

import com.galleza.windmoon.TraceClassLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Content {
    /**
     * Sent under "attach" in every serialized body unless a caller overwrites this field.
     */
    public String attach = "test";
    public Map<String, Object> fieldData = new HashMap<String, Object>();

    public Content() {
        TraceClassLoader.enterMethod(50120);
        TraceClassLoader.exitMethod(50120);
    }

    /**
     * A repeated key replaces the earlier value, since fieldData is a HashMap.
     */
    public void put(String key, Object value) {
        TraceClassLoader.enterMethod(50121);
        this.fieldData.put(key, value);
        TraceClassLoader.exitMethod(50121);
    }

    /**
     *  独立类转成json格式
     */
    public JSONObject toJsonObject() throws JSONException {
        TraceClassLoader.enterMethod(50123);
        JSONObject contentJo = new JSONObject();
        JSONObject fieldDataJo = new JSONObject();
        Iterator<Map.Entry<String, Object>> entries = this.fieldData.entrySet().iterator();
        String key = "";
        Object value = null;
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            key = entry.getKey();
            value = entry.getValue();
            if (value == null) {
                // A null value is written as an empty string, not as JSON null, and the key is not
                // omitted.
                value = "";
            }
            if(value instanceof String || value instanceof List || value instanceof JSONArray) {
                if(value instanceof List) {
                    List<?> array = (List<?>)value;
                    JSONArray items = new JSONArray();
                    for(Object item : array) {
                        // Each list element becomes its toString text, so a List of 1 and 2 is
                        // sent as ["1","2"].
                        items.put(item.toString());
                    }
                    fieldDataJo.put(key, items);
                } else {
                    if(!(value instanceof JSONArray)) {
                        value = value.toString();
                    }

                    // A JSONArray is stored as it is and keeps its element types; a String passes
                    // through unchanged.
                    fieldDataJo.put(key, value);
                }
            } else {
                // Any other type is sent as text, e.g. Integer 5 becomes "5" and true becomes
                // "true".
                fieldDataJo.put(key, value.toString());
            }
        }
        contentJo.put("attach", this.attach);
        contentJo.put("fieldData", fieldDataJo);
        TraceClassLoader.exitMethod(50123);
        return contentJo;
    }
}
