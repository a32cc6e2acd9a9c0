/*
 * Holds one media album and exposes its item list, item count and cover as live values that are
 * updated when another album is merged in.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.util.AbsMediaBean

class MediaAlbum(val id: String, private val list: MutableList<AbsMediaBean>) {
    /**
     * The name and cover come from the first item, or are empty for an empty list.
     */
    var albumName: String = if (list.isNotEmpty()) { list[0].getAlbumName() } else ""
    private var cover = if (list.isNotEmpty()) { list[0].cover() } else ""
    private var mediaCount = list.size

    val mediaCountLive = ValueLiveData(mediaCount)
    val mediaListLive = ValueLiveData(list)
    val coverLive = ValueLiveData(cover)

    /**
     * Adds the media of [other] that this album does not contain yet and posts the new state.
     */
    fun mergeFrom(other: MediaAlbum) {
        // Only items not already present are added. For example, merging 2 items, 1 of them
        // shared, into 3 gives 4.
        list.addAll(other.list.filterNot { list.contains(it) })
        mediaCount = list.size
        val newCover = if (list.isNotEmpty()) { list[0].cover() } else ""
        // New items go to the end, so the first item only changes if the album was empty.
        if (newCover != cover) {
            cover = newCover
            coverLive.postValue(cover)
        }
        mediaCountLive.postValue(mediaCount)
        mediaListLive.postValue(list)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is MediaAlbum) return false
        // The count is part of equality, while the hash uses only the id, so equal albums always
        // share a hash.
        return  id == other.id && mediaCount == other.mediaCount
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
