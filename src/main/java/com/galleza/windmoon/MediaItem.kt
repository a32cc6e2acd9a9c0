/*
 * Describes one media entry. Equality and hashing use only the id, so entries that share an id are
 * duplicates in sets and maps.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.util.MediaType

class MediaItem(private val id: String, private val path: String, private val dateAdd: String, private val type: MediaType,
                private val duration: Int, private val cover: String
){
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is MediaItem && id == other.id
    }
}
