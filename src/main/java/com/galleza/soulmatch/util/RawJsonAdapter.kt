/*
 * Gson adapter that keeps a field as raw JSON text: reading parses any value and returns its
 * serialized form.
 */
package com.galleza.soulmatch.util

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.quavatro.ingkee.base.utils.ProguardKeep

class RawJsonAdapter : TypeAdapter<String>(), ProguardKeep {
    override fun read(reader: JsonReader?): String {
        val element = JsonParser().parse(reader)
        return element.toString()
    }

    override fun write(out: JsonWriter?, value: String?) {
        out?.run {
            // The string is written unchanged as raw JSON, so it must already hold valid JSON.
            jsonValue(value)
        }
    }
}
