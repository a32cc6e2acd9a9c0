/*
 * Gson response that pairs the product_list of GuardProductItem entries with the peer_user model.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

data class GuardProductBean(
    @SerializedName("product_list")
    val guardProducts: List<GuardProductItem>,
    @SerializedName("peer_user")
    val peerUser: UserModel
) : ProguardKeep
