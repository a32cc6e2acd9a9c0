/*
 * Bag tip payload pairing the id from last_exp_id, held as lastExpireId, with its text.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class GiftBagTipsBean(
    @SerializedName("last_exp_id")
    val lastExpireId: Int = 0,
    @SerializedName("text")
    val text: String = ""
) : ProguardKeep
