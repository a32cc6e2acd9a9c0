package com.jl.common.event;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/** A queued record ("event" or "exception" by {@link #type}); its {@link EventField} fields are what is sent. */
public abstract class FiledTools implements Serializable {
    /**
     * A fixed serialVersionUID lets EventStorage read records from its file with
     * ObjectInputStream, as long as the record fields still match.
     */
    private static final long serialVersionUID = 1L;

    public String type;

    JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        // Walks from the concrete class up to, but not including, FiledTools, so the type field
        // itself is never sent. A name already filled by a subclass field wins over the same name
        // in a superclass.
        for (Class<?> c = getClass(); c != null && c != FiledTools.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                EventField name = field.getAnnotation(EventField.class);
                if (name == null || json.has(name.value())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // JSONObject.put with a null value removes the key, so a null field is simply
                    // absent. A field that cannot be read or put is skipped without notice.
                    json.put(name.value(), field.get(this));
                } catch (IllegalAccessException | JSONException ignored) {
                }
            }
        }
        return json;
    }
}
