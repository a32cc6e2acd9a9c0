/*
 * Describes a gift by its id, name, image and gold value. The JSON key "fragment" is read into the
 * property chip.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class SynthesizeGiftsBean(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("gold")
    val gold: Int,
    @SerializedName("fragment")
    val chip: Int
) : ProguardKeep
