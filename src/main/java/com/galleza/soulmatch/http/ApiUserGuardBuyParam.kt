package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 购买守护信息
 *
 * @property uid use uid
 * @property peerId peer uid
 * @property productId product id
 * @property isConfirm is confirm
 */
data class ApiUserGuardBuyParam constructor(
    @SerializedName("uid") val uid: Int,
    @SerializedName("peer_id") val peerId: Int,
    @SerializedName("product_id") val productId: Int,
    @SerializedName("is_confirm") val isConfirm: Int
): ProguardKeep
