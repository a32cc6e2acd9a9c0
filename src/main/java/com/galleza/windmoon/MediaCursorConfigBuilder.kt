/*
 * Collects the projection and an OR-joined selection for a fixed URI, and build() then packs them
 * with a sort order into a MediaCursorConfig. The setters may be called in any order before
 * build(), and each call replaces the earlier value.
 */
package com.galleza.windmoon

import android.net.Uri

class MediaCursorConfigBuilder(private val queryUri: Uri)
{
    private var projection: Array<String>? = null
    private var selection: String? = null
    private var selectionArgs: Array<String>? = null
    private var sortPrimary = ""
    private var sortSecondary = ""

    fun setSelectionPairs(vararg selectionPair: Pair<String, String>) {
        // Pairs ("a","1") and ("b","2") give "a=? or b=?" with the arguments ["1","2"], one
        // placeholder for each argument in the same order.
        selection = selectionPair.joinToString(separator = "=? or ", postfix = "=?", transform = { it.first })
        selectionArgs = selectionPair.map { it.second }.toTypedArray()
    }

    fun setProjection(array: Array<String>?) {
        projection = array
    }

    fun build(): MediaCursorConfig {
        // The sort order starts with "_id ". Each nonblank sort part is appended as is, with no
        // separator, so with both parts blank the result is "_id ".
        val sb = StringBuilder("_id ")
        if (sortPrimary.isNotBlank()) {
            sb.append(sortPrimary)
        }
        if (sortSecondary.isNotBlank()) {
            sb.append(sortSecondary)
        }
        return MediaCursorConfig(queryUri, projection, selection, selectionArgs, sb.toString())
    }
}
