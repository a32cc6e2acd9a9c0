/*
 * Holds the arguments of one content query (URI, projection, selection with its arguments, and
 * sort order) and compares them by value. The arrays are compared and hashed by their contents, so
 * two configs built from separate but equal arrays are equal and hash alike.
 */
package com.galleza.windmoon

import android.net.Uri

class MediaCursorConfig(
        val uri: Uri,
        val projection: Array<String>?,
        val selection: String?,
        val selectionArg: Array<String>?,
        val sortedOrder: String?
)
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Requires exactly this class, so an instance of a subclass never equals a
        // MediaCursorConfig.
        if (other?.javaClass != MediaCursorConfig::class.java) return false

        other as MediaCursorConfig

        if (uri != other.uri) return false
        if (!projection.contentEquals(other.projection)) return false
        if (selection != other.selection) return false
        if (!selectionArg.contentEquals(other.selectionArg)) return false
        if (sortedOrder != other.sortedOrder) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + (projection?.contentHashCode() ?: 0)
        result = 31 * result + (selection?.hashCode() ?: 0)
        result = 31 * result + (selectionArg?.contentHashCode() ?: 0)
        result = 31 * result + (sortedOrder?.hashCode() ?: 0)
        return result
    }
}
