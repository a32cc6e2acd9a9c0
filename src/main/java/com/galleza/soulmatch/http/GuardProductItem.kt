/*
 * One guard product parsed by Gson: its length in days, its full and discounted gold cost, and its
 * display texts.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * isDiscount arrives as an Int flag rather than a Boolean, and effect is the only mutable field,
 * with a Kotlin default of 1.
 */
data class GuardProductItem(
    @SerializedName("product_id")
    val productId: Int,
    @SerializedName("guardian_day")
    val guardDay: Int,
    @SerializedName("cost")
    val gold: Int,
    @SerializedName("discounted_cost")
    val discountGold: Int,
    @SerializedName("is_discount")
    val isDiscount: Int,
    @SerializedName("product_text")
    val productText: String,
    @SerializedName("product_additional_text")
    val proAdditionalText: String,
    @SerializedName("invite_text")
    val inviteText: String,
    @SerializedName("invite_additional_text")
    val invAdditionalText: String,
    @SerializedName("discount_text")
    val discountText: String,
    @SerializedName("unit")
    val costUnit: String,
    @SerializedName("effect")
    var effect: Int = 1
) : ProguardKeep
