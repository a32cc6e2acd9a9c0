/*
 * Pairs a total count with a mutable ApiUserIntimacyBatchItemBean list, read from keys total and
 * list.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserIntimacyListBean(
    @SerializedName("total")
    val total: Int,
    @SerializedName("list")
    val list: MutableList<ApiUserIntimacyBatchItemBean>
):ProguardKeep
