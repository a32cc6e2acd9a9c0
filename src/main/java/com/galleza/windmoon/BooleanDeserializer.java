/*
 * Lets Gson read a Boolean leniently. deserialize hands its arguments to parseBoolean, which maps
 * JSON booleans, numbers and strings to true or false and returns false for any other shape
 * instead of throwing.
 */
package com.galleza.windmoon;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class BooleanDeserializer implements JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationCon) throws JsonParseException {
        MethodTrace.enter(95791);
        // Passes all three arguments through unchanged, but parseBoolean only reads the element
        // itself.
        Boolean parseBoolean = parseBoolean(jsonElement, type, jsonDeserializationCon);
        MethodTrace.exit(95791);
        return parseBoolean;
    }

    // Accepts booleans, positive numbers and the string "true" (any case); everything else is false.
    public Boolean parseBoolean(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationCon) throws JsonParseException {
        MethodTrace.enter(95781);
        if (jsonElement.isJsonPrimitive()) {
            JsonPrimitive primitive = jsonElement.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                boolean value = primitive.getAsBoolean();
                MethodTrace.exit(95781);
                return value;
            } else if (primitive.isNumber()) {
                // getAsInt truncates, so 0.9 becomes 0 and gives false, 1.5 becomes 1 and gives
                // true, and any negative number gives false.
                boolean value = primitive.getAsInt() > 0;
                MethodTrace.exit(95781);
                return value;
            } else if (primitive.isString()) {
                // Only the exact word matches, in any letter case, so " true" with a space or the
                // string "1" gives false.
                boolean value = "true".equalsIgnoreCase(primitive.getAsString());
                MethodTrace.exit(95781);
                return value;
            }
        }
        // Objects and arrays reach this point and give FALSE rather than an exception.
        Boolean result = Boolean.FALSE;
        MethodTrace.exit(95781);
        return result;
    }
}
