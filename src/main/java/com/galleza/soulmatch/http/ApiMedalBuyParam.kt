/*
 * Request body that Gson serializes as medal_id and price for buying a medal.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiMedalBuyParam(@SerializedName("medal_id") val medalId: Int = 0,
                            @SerializedName("price") val price: Int = 0) : ProguardKeep
