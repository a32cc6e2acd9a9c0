/*
 * Gson model holding the photo list read from the photo_info field. Equality and hash follow the
 * list's own element equality.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.PhotoBean
import com.google.gson.annotations.SerializedName

class PhotoList {
    @SerializedName("photo_info")
    var photoLists: List<PhotoBean>? = null
        private set

    override fun equals(other: Any?): Boolean {
        MethodTracer.enter(11856)
        return (this === other || (other is PhotoList && this.photoLists == other.photoLists)).also {
            MethodTracer.exit(11856)
        }
    }

    override fun hashCode(): Int {
        MethodTracer.enter(11853)
        // A null list hashes to 0, so two empty models stay equal in hash as well.
        val result = photoLists?.hashCode() ?: 0
        MethodTracer.exit(11853)
        return result
    }

    override fun toString(): String {
        MethodTracer.enter(11852)
        val sb = "PhotoList(photoLists=$photoLists)"
        MethodTracer.exit(11852)
        return sb
    }
}
