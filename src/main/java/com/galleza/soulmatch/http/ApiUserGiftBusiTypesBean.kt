/*
 * Reads busi_types into an array of gift business type codes that may be shown.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiUserGiftBusiTypesBean constructor(@SerializedName("busi_types") val canShowGiftBusiTypes: Array<Int>) : ProguardKeep
