/*
 * Implements JsonConverter by handing each direction unchanged to JsonUtils.
 */
package com.galleza.windmoon;

import java.lang.reflect.Type;

public class DefaultJsonSerializer implements JsonConverter {
    @Override
    public <T> String toJson(T object) {
        MethodBeat.enter(45520);
        String word = JsonUtils.toJson(object);
        MethodBeat.exit(45520);
        return word;
    }

    @Override
    public <T> T fromJson(String word, Type type) {
        MethodBeat.enter(45522);
        Object fromWord = JsonUtils.fromJson(word, type);
        MethodBeat.exit(45522);
        // The cast is unchecked, so a mismatch between type and T shows up only as a
        // ClassCastException where the caller uses the result.
        return (T) fromWord;
    }
}
