package com.galleza.soulmatch.util

import com.galleza.windmoon.toJsonString
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.quavatro.ingkee.base.utils.ProguardKeep

class RawJsonListAdapter : TypeAdapter<List<String>>(), ProguardKeep {

    override fun read(reader: JsonReader?): List<String> {
        val element = JsonParser().parse(reader)
        // The input must be a JSON array. asJsonArray throws for objects or primitives.
        return element.asJsonArray
                .map { element ->
                    val json = element.toJsonString()
                    json
                }
    }

    override fun write(out: JsonWriter?, value: List<String>?) {
        out?.run {
            // The elements are raw JSON, as read, so they are written as they are inside one array.
            jsonValue(value?.joinToString(",", "[", "]"))
        }
    }
}
