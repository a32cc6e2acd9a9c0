/*
 * Gson model for a "common.toast" message with an integer busi field.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName

class LinkToastMessage(
    @SerializedName("busi") var busi: Int = 0,
) : LinkMessage(type = "common.toast")
