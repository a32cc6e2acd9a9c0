/*
 * Holds one script background: an id, a type code, a media URL and a cover. Equality and hashing
 * compare all four fields, so a value-equal copy matches when a list is searched or removed by
 * value.
 */
package com.galleza.soulmatch.voice.model

import com.galleza.windmoon.MethodTracer
import com.quavatro.ingkee.base.utils.ProguardKeep

class Background internal constructor(
        val id: Int = 0,
        val type: Int = 0,
        val url: String = "",
        val cover: String = ""
) : ProguardKeep {

    init {
        MethodTracer.linkHelper(7973)
        MethodTracer.releaseHelper(7973)
    }

    companion object {
        /**
         * The two type codes are distinct values, 2 for video and 1 for image.
         */
        const val TYPE_VIDEO = 0x0002
        const val TYPE_IMAGE = 0x0001
    }

    /**
     * Folds the fields in with the multiply-by-31 scheme; for id 1, type 2 and empty strings, the
     * steps give 33, then 1023, then 31713.
     */
    override fun hashCode(): Int {
        MethodTracer.linkHelper(7967)
        var value = id
        value = 31 * value + type
        value = 31 * value + url.hashCode()
        value = 31 * value + cover.hashCode()
        MethodTracer.releaseHelper(7967)
        return value
    }

    override fun equals(other: Any?): Boolean {
        MethodTracer.linkHelper(7969)
        // Null and every other type compare unequal.
        if (other !is Background) return false.also { MethodTracer.releaseHelper(7969) }
        return (id == other.id && type == other.type
                && url == other.url && cover == other.cover).also { MethodTracer.releaseHelper(7969) }
    }
}
