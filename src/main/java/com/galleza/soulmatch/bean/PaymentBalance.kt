/*
 * Holds a gold amount and a have_charged flag, defaulting to 0 and false.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class PaymentBalance(
    val gold: Int = 0,
    @SerializedName("have_charged")
    val haveCharged: Boolean = false) : ProguardKeep
