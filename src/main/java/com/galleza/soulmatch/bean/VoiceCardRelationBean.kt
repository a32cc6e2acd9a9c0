/*
 * One relation entry: a user plus a like count that Gson maps from card_like_num.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class VoiceCardRelationBean(
    val user: VoiceCardRelationUserBean,//他的信息
    @SerializedName("card_like_num") val cardLikeNum: Int//喜欢的数量
) : ProguardKeep
