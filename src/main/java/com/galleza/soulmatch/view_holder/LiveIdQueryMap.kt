/*
 * Maps a split key/value list to (key, id) only when the key is "liveid", and to null otherwise; a
 * missing or unparsable value becomes -1.
 */
package com.galleza.soulmatch.view_holder

object LiveIdQueryMap : (List<String>) -> Pair<String, Any>? {
    override fun invoke(keyValue: List<String>): Pair<String, Any>? {
        return when (keyValue[0]) {
            "liveid" -> Pair(
                keyValue[0],
                try {
                    keyValue[1].toLong()
                } catch (e: Exception) {
                    -1L
                }
            )
            else -> null
        }
    }

}
