/*
 * Converts a cavalier response into a storage entity, copying the nested user's profile fields
 * plus the top-level value and point.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.CavalierBean
import com.galleza.soulmatch.repository.entity.UserCavalierEntity

fun CavalierBean.toEntity(): UserCavalierEntity {
    return UserCavalierEntity().also {
        it.targetId = user.id
        it.nick = user.nick
        it.portrait = user.portrait
        it.gender = user.gender
        it.birth = user.birth
        it.description = user.description
        it.value = value
        it.point = point
    }
}
