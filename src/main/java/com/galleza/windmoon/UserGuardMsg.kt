/*
 * Immutable holder pairing a peer's user model with an integer effect.
 */
package com.galleza.windmoon

import com.quavatro.ingkee.common.plugin.model.UserModel

data class UserGuardMsg(
    val peerUserModel: UserModel,
    val effect: Int
)
