/*
 * One page of friend recommendations: two scores, the page number, the friend items and the
 * intimacy score entries.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiFriendRecBean(
    @SerializedName("online_score")
    var onlineScore: Int = 0,
    @SerializedName("page_num")
    var pageNum: Int = 0,
    @SerializedName("list")
    var list: ArrayList<ApiFriendItemBean>? = null,
    @SerializedName("intimacy_score")
    var intimacyScoreList: List<ApiIntimacyScoreItemBean> = emptyList()
) : ProguardKeep
