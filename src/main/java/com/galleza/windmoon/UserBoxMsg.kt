/*
 * Bundles a peer UserModel with an effect code and extra parameters.
 */
package com.galleza.windmoon

import com.quavatro.ingkee.common.plugin.model.UserModel

data class UserBoxMsg(
    val peerUserModel: UserModel,
    val effect: Int,
    val params: Map<String, Any>
)
