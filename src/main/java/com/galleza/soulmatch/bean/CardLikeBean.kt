/*
 * Pairs a user with a card's id, like count and picture, plus an unread count and timestamp,
 * filled from snake_case JSON keys via Gson.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

/**
 * No parameter has a default, so Kotlin generates no no-arg constructor here.
 */
data class CardLikeBean(val user:UserModel,
                        val unread:Int,
                        @SerializedName("card_id") val cardId:Int,
                        @SerializedName("card_like_num") val cardLikeNum:Int,
                        @SerializedName("card_pic") val cardPic:String,

                        val timestamp:Long
) : ProguardKeep
