package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/** One page of the intimacy contact list; hasMore is 1 while more pages follow. */
data class ApiIntimacyContactListBean(
    val list: List<UserContactIntimacyBean>?,
    @SerializedName("has_more")
    val hasMore: Int,
) : ProguardKeep
