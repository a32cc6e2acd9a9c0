package com.galleza.windmoon;

import com.google.gson.TypeAdapter;
import java.util.LinkedHashMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON object into a LinkedHashMap (so it also fits HashMap fields) whose whole numbers stay Long instead of becoming Double, so
 * ids and counts read back unchanged; objects and arrays inside are read the same way.
 */
public class MapTypeAdapter extends TypeAdapter<Object> {
    private final TypeAdapter<Object> writer = new com.google.gson.Gson().getAdapter(Object.class);

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        writer.write(out, value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedHashMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                String s = in.nextString();
                try {
                    return Long.parseLong(s);
                } catch (NumberFormatException ignored) {
                    // not a plain whole number; read it as a double below
                }
                double d = Double.parseDouble(s);
                if (d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15) {
                    return (long) d;
                }
                return d;
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                throw new IllegalStateException();
        }
    }
}
