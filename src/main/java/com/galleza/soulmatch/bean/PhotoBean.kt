/*
 * Gson-mapped photo record whose JSON keys url, state, pos and key fill four mutable fields, and
 * toEntity copies them into a UserPhotoEntity.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.repository.entity.UserPhotoEntity
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class PhotoBean(
        @SerializedName("url") var url: String,
        @SerializedName("state") var status: Int,
        @SerializedName("pos") var pos: Int,
        @SerializedName("key") var key: String
) : ProguardKeep {
    /**
     * Builds a new entity on each call, so later reassignments on this bean do not reach it.
     */
    fun toEntity(): UserPhotoEntity {
        val entity = UserPhotoEntity()
        entity.url = url
        entity.status = status
        entity.pos = pos
        entity.key = key
        return entity
    }
}
