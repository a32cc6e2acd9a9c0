/*
 * Holds a text and an integer price that Gson reads from the JSON keys text and price, exposed
 * through getters.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class VideoDatePriceBean(
        @SerializedName("text")
        private val text: String,
        @SerializedName("price")
        private val price: Int): ProguardKeep {

    fun getText() = text
    fun getPrice() = price
}
