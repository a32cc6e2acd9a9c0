package com.galleza.windmoon;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a boolean that the server may send as true/false, as a number (non-zero is true) or as
 * a string ("true" or a non-zero number); null stays null.
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {
    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                return in.nextDouble() != 0;
            case STRING:
                String s = in.nextString().trim();
                try {
                    return Double.parseDouble(s) != 0;
                } catch (NumberFormatException e) {
                    return Boolean.parseBoolean(s);
                }
            case NULL:
                in.nextNull();
                return null;
            default:
                throw new IOException("Expected a boolean but was " + token);
        }
    }
}
