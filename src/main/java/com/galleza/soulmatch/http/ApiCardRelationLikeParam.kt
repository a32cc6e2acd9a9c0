/*
 * Gson request parameters that identify a card by its author uid and card id.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * cardLikeNum defaults to 1 when callers omit it.
 */
data class ApiCardRelationLikeParam(
    @SerializedName("author_uid")
    val authorUid: Int,
    @SerializedName("card_id")
    val cardId: Int,
    @SerializedName("card_like_num")
    val cardLikeNum: Int = 1
) : ProguardKeep
