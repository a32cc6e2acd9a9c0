/*
 * Request body, serialized by Gson, that pairs a user uid with a peer_id and a product_id tier for
 * a guard invite.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserGuardInviteParam(

        /**
         * 用户UID
         */
        @SerializedName("uid") val uid: Int,

        @SerializedName("peer_id") val peerId: Int,

        /**
         * 守护时间档位
         */
        @SerializedName("product_id") val productId: Int,
):ProguardKeep
