/*
 * Gson model for a "match.linked" message that carries the remaining time, which defaults to 180
 * when the field is absent.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName

data class EnterResultMessage(
    @SerializedName("remaining_time") val timer: Int = 180,
) : LinkMessage(
    type = "match.linked",
)
