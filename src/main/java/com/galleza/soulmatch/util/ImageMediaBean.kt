/*
 * Image media entry passing every field to AbsMediaBean and using its own path as cover.
 */
package com.galleza.soulmatch.util

class ImageMediaBean(id: String, path: String, dateAdd: String, albumId: String, albumName: String) : AbsMediaBean(id, path, dateAdd, albumId, albumName) {
    override fun cover(): String {
        return path
    }
}
