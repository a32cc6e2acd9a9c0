/*
 * Turns a JSON object into nested HashMap, ArrayList and boxed values instead of binding it to a
 * class. deserialize hands off to parseMap, which rejects anything that is not an object;
 * convertObject then walks the entries, recursing through convertArray and convertElement for
 * arrays and using convertPrimitive for leaf values. The declared type and the Gson context are
 * passed along but never read.
 */
package com.galleza.windmoon;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link JsonDeserializer} for deserializing a JSON object to {@link HashMap}
 */
class MapDeserializer implements JsonDeserializer<Object> {

    @Override
    public Object deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        MethodTrace.enter(96147);
        HashMap<String, Object> mMap = parseMap(element, type, context);
        MethodTrace.exit(96147);
        return mMap;
    }

    public HashMap<String, Object> parseMap(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        MethodTrace.enter(96142);
        // An array or primitive at the top level throws a JsonParseException that contains the
        // element's JSON text.
        if (!json.isJsonObject()) {
            JsonParseException exception = new JsonParseException(json + "is not instance of JsonObject, " + "cannot be parsed to Map");
            MethodTrace.exit(96142);
            throw exception;
        }
        HashMap<String, Object> map = convertObject(json.getAsJsonObject());
        MethodTrace.exit(96142);

        return map;
    }

    private HashMap<String, Object> convertObject(JsonObject json) {
        MethodTrace.enter(96143);
        HashMap<String, Object> map = new HashMap<>();

        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            final JsonElement element = entry.getValue();
            // Each entry keeps its key, so the map has exactly as many keys as the JSON object has
            // members.
            if (element.isJsonPrimitive()) {
                //json primitive类型解析,只需要解析数值，boolean型，String型
                map.put(entry.getKey(), convertPrimitive(element.getAsJsonPrimitive()));
            } else if (element instanceof JsonObject) {
                //json中的{}类型
                map.put(entry.getKey(), convertObject(element.getAsJsonObject()));
            } else if (element.isJsonArray()) {
                //json中的[]类型
                map.put(entry.getKey(), convertArray(element.getAsJsonArray()));
            } else if (element.isJsonNull()) {
                //json中的null类型
                map.put(entry.getKey(), null);
            }
        }
        MethodTrace.exit(96143);
        return map;
    }

    private Object convertPrimitive(JsonPrimitive json) {
        MethodTrace.enter(96144);
        if (json.isNumber()) {
            final String result = json.getAsString();
            // Example: "42" becomes a Long of 42, while "4.2" or "1e3" contain a dot or exponent
            // marker and are returned as the Number from getAsNumber.
            if (result.contains(".") || result.contains("e") || result.contains("E")) {
                Number float_result = json.getAsNumber();
                MethodTrace.exit(96144);
                return float_result;
            }
            // Digit-only numbers are read with getAsLong and boxed as Long.
            long int_result = json.getAsLong();
            MethodTrace.exit(96144);
            return int_result;
        } else if (json.isBoolean()) {
            boolean boolean_result = json.getAsBoolean();
            MethodTrace.exit(96144);
            return boolean_result;
        } else {
            // Any primitive that is neither a number nor a boolean is a string and is returned as
            // its text.
            String string_result = json.getAsString();
            MethodTrace.exit(96144);
            return string_result;
        }
    }

    private ArrayList<Object> convertArray(JsonArray json) {
        MethodTrace.enter(96145);
        ArrayList<Object> list = new ArrayList<>();
        // Elements are added by index, so the list keeps the JSON array's order and length.
        for (int i = 0; i < json.size(); i++) {
            //递归解析数组中的json数据
            list.add(convertElement(json.get(i)));
        }
        MethodTrace.exit(96145);
        return list;

    }

    private Object convertElement(JsonElement element) {
        MethodTrace.enter(96146);
        if (element.isJsonPrimitive()) {
            Object primitive = convertPrimitive(element.getAsJsonPrimitive());
            MethodTrace.exit(96146);
            return primitive;
        } else if (element.isJsonObject()) {
            HashMap<String, Object> map = convertObject(element.getAsJsonObject());
            MethodTrace.exit(96146);
            return map;
        } else if (element.isJsonArray()) {
            ArrayList<Object> list = convertArray(element.getAsJsonArray());
            MethodTrace.exit(96146);
            return list;
        }

        // Only a JsonNull element reaches here, so a null in an array keeps its slot as a null
        // list entry.
        MethodTrace.exit(96146);
        return null;
    }
}
