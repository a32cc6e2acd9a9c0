/*
 * Holds Gson-mapped wallet flags for having charged and having withdrawn cash, both false by
 * default.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class WalletStatusBean(
    @SerializedName("have_charged") val haveCharged: Boolean = false,
    @SerializedName("have_withdrew_cash") val haveDrew: Boolean = false
) : ProguardKeep
