/*
 * Builds a new UserOnlineEntity from an OnlineStatus, copying online and msg.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserOnlineEntity
import com.galleza.soulmatch.repository.user.strategy.OnlineStatus

fun OnlineStatus.toEntity(): UserOnlineEntity {
    return UserOnlineEntity().apply {
        online = this@toEntity.online
        // A blank msg, whether empty or only whitespace, is replaced by fixed fallback text.
        message = if(this@toEntity.msg.isBlank()) "30分钟前" else this@toEntity.msg
    }
}
