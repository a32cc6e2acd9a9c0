/*
 * Builds small JSON strings by hand from an Int peer id, writing an empty string in place of any
 * id that is zero or negative.
 */
package com.galleza.windmoon

import org.json.JSONObject

/**
 * 生成消息数据：`{"peer_id":"<id>"}`，id 不大于 0 时为空
 */
fun Int.toPeerIdJson(): String {
    MethodTrace.enter(3178)
    val json = StringBuilder().run {
        append("""{"peer_id":"""")
        // The literal ends with the closing quote, so 7 gives {"peer_id":"7"} and -1 gives
        // {"peer_id":""}.
        append("""${if (this@toPeerIdJson > 0) this@toPeerIdJson.toString() else ""}"""")
        append("""}""")
        toString()
    }
    MethodTrace.exit(3178)
    return json
}

/**
 * 生成消息数据：`{"peer_id":"<id>", "content":"<content>"}`，id 不大于 0 或内容为空白时对应值为空
 */
fun Int.toPeerContentJson(content: String): String {
    MethodTrace.enter(3184)
    val json = StringBuilder().run {
        append("""{"peer_id":"""")
        append("""${if (this@toPeerContentJson > 0) this@toPeerContentJson.toString() else ""}""")
        append("""", "content":""")
        // JSONObject.quote adds the quotes and escapes the text, so 3 with a"b gives
        // {"peer_id":"3", "content":"a\"b"}.
        append(JSONObject.quote(if (content.isBlank()) "" else content))
        append("""}""")
        toString()
    }
    MethodTrace.exit(3184)
    return json
}
