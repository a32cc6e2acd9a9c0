/*
 * Holds one invite entry: a numeric type, an optional family or user it refers to, and a mutable
 * enable flag that starts true.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.family.http.SimpleFamily
import com.quavatro.ingkee.common.plugin.model.UserModel

data class H5InviteData constructor(
    val type: Int,
    val simpleFamily: SimpleFamily? = null,
    val userModel: UserModel? = null,
    // 是否可用，默认可用
    var enable: Boolean = true) {

    fun isOneType(): Boolean {
        return 1 == type
    }
}
