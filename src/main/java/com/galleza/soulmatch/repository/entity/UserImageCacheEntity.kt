/*
 * Maps an image url to a local path and size in ObjectBox; the key, equality and hash use path
 * alone and ignore url, width and height.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.ObjectBoxEntity

import io.objectbox.annotation.Entity

@Entity
class UserImageCacheEntity : ObjectBoxEntity() {

    var url = ""

    var path = ""

    var width = 0

    var height = 0

    override fun providerUnique(): String {
        return path
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other !is UserImageCacheEntity) return false
        return path == other.path
    }
}
