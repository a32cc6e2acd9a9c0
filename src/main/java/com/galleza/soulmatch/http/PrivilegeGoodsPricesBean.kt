/*
 * Pairs a duration in days with its integer price, read from the "day" and "price" keys.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class PrivilegeGoodsPricesBean(
        @SerializedName("day")
        val day: Int,

        @SerializedName("price")
        val price: Int
) : ProguardKeep
