/*
 * Gson fills this room record by the JSON keys in each @SerializedName, so renaming a Kotlin
 * property is harmless but changing a key string breaks parsing.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * As a data class it gets value equality, hashCode and copy over all six fields.
 */
data class FamilyBaseInfoBean(
    @SerializedName("liveid")
    val liveID: String, //房间id
    @SerializedName("uid")
    val uid: Int, //用户id
    @SerializedName("title")
    val title: String, //房间标题
    @SerializedName("notice")
    val notice: String, //房间公告
    @SerializedName("cover")
    val cover: String, //封面
    @SerializedName("is_deleted")
    val isDeleted: Int //是否已删除
) : ProguardKeep
